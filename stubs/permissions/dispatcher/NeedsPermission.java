// Stand-in for PermissionsDispatcher's annotation: written from the app's callers. Marks a method that
// needs the given permissions; the app's own *PermissionHelper classes do the checking.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
