/** Stand-in for the host's cancellable hyperlink click arguments. */
package kd.bos.form.events;

public class HyperLinkClickArgs {
    private final BillListHyperLinkClickEvent event;
    private boolean cancel;

    public HyperLinkClickArgs(BillListHyperLinkClickEvent event) {
        this.event = event;
    }

    public BillListHyperLinkClickEvent getHyperLinkClickEvent() {
        return event;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
