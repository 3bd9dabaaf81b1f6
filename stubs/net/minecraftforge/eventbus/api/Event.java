// Stand-in for Forge's Event.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        // Only the exact class is checked, so subclasses of a cancelable event aren't cancelable,
        // unlike Forge.
        if (!getClass().isAnnotationPresent(Cancelable.class))
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        this.canceled = canceled;
    }
}
