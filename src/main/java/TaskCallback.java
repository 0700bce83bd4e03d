/**
 * Empties the Container given at construction each time it runs.
 */
final class TaskCallback implements Action
{
    private Container task;

    TaskCallback(final Container taskCallback) {
        this.task = taskCallback;
    }

    @Override
    public final void run() {
        this.task.clear();
    }
}
