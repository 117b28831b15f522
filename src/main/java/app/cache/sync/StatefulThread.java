/*
 * Thread with a public State field that starts as INIT until subclasses change it.
 */
package app.cache.sync;

public class StatefulThread extends Thread {

    public enum State {
        INIT, RUNNING, PAUSED, FINISHED
    }


    public State state = State.INIT;

}
