/*
 * Stand-in for the support library's Fragment: the app's fragments override its lifecycle
 * methods, which the framework's android.app.Fragment has under the same names.
 */
package android.support.v4.app;

/**
 * The support Fragment does not extend the framework one.
 */
public class Fragment extends android.app.Fragment {
}
