package dorvavel.m1info.abd.phys;

/**
 * Creates pages, holds a bounded number of them in memory slots and counts its I/O.
 */
public interface MemoryManager {

    /**
     * Returns the page at pageAddress, putting it in a free memory slot if it is not already in memory.
     */
    Page loadPage(int pageAddress) throws NotEnoughMemoryException;

    /**
     * Creates a page of tuples of Arity fields.
     */
    Page NewPage(int Arity) throws NotEnoughMemoryException;

    /**
     * Puts Datapage in memory at Address.
     */
    void PutinMemory(Page Datapage, int Address) throws NotEnoughMemoryException;

    /**
     * Releases the page at pageAddress from memory, writing it back first if persistant.
     */
    void releasePage(int pageAddress, boolean persistant);

    int getNumberOfDiskReadSinceLastReset();

    void resetDiskOperationsCount();

    int getNumberOfReadSinceLastReset();

    int getNumberofWriteDiskSinceLastReset();

    int getTotalNumberOfDiskOperations();

}
