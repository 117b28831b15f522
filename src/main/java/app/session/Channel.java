/*
 * A Channel is a Syncable that declares no members of its own.
 */
package app.session;

import app.core.Syncable;

public interface Channel extends Syncable {

}
