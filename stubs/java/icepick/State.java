// Stand-in for the Icepick library (icepick.State, 3.x API), which no registry here serves.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field kept across recreation by the class's {@code $$Icepick} injector.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
