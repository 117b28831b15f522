/*
 * A Session is a Lifecycle that declares no members of its own.
 */
package app.session;

import app.core.Lifecycle;

public interface Session extends Lifecycle {

}
