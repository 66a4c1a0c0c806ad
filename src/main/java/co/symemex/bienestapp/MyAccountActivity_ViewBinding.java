/*
 * Attaches MyAccountActivity's five view fields to views found by ID in a given root view, and
 * detaches them again. The one-argument constructor uses the activity window's decor view as that
 * root. unbind clears the fields and then the parent's bindings, and it throws when called a
 * second time.
 */
package co.symemex.bienestapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyAccountActivity_ViewBinding extends BienestappActivity_ViewBinding {
  private MyAccountActivity target;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required view with a missing ID or a wrong type raises an error naming the field, instead
    // of leaving the field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.photoUser = Utils.findRequiredViewAsType(source, R.id.photoUser, "field 'photoUser'", CircleImageView.class);
    target.buttonDoubts = Utils.findRequiredViewAsType(source, R.id.buttonDoubts, "field 'buttonDoubts'", LinearLayout.class);
    target.containerButtonImage = Utils.findRequiredViewAsType(source, R.id.containerButtonImage, "field 'containerButtonImage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    // target is cleared on the first call, so a second unbind reaches this check and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.photoUser = null;
    target.buttonDoubts = null;
    target.containerButtonImage = null;

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}
