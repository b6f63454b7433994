// Stand-in for PermissionsDispatcher's GrantableRequest: written from the app's callers.
package permissions.dispatcher;

public interface GrantableRequest {
    /** Asks for the permissions again. */
    void proceed();

    /** Gives up the request. */
    void cancel();

    /** The permissions were granted: runs what needed them. */
    void grant();
}
