/**
 * Calls onEnter on the guild screen's parent, then sets parent to null, so parent must be set when
 * this runs.
 */
final class ReleaseAction implements Action
{
    private GuildScreen target;
    
    ReleaseAction(final GuildScreen target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.target.parent.onEnter();
        this.target.parent = null;
    }
}
