// Stand-in for the Icepick library (icepick.Bundler, 3.x API), which no registry here serves.
package icepick;

/**
 * Custom bundling of one field type. The app's injectors only name the type in their (empty) maps.
 */
public interface Bundler<T> {
}
