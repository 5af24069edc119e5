package dorvavel.m1info.abd.phys;

/**
 * Thrown when a page must be put in memory and no memory slot is free.
 */
public class NotEnoughMemoryException extends Exception {

    public NotEnoughMemoryException() {
        super("No free memory slot");
    }

}
