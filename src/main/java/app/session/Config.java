/*
 * Config extends Settings and declares no members of its own.
 */
package app.session;

import app.core.Settings;

public interface Config extends Settings {

}
