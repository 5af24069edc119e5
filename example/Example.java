/*
 * Builds two pages, fills and chains the first, then loads it and reads its tuples back. It puts a
 * new page in memory at address 1 and writes it back over the stored page. It then shows a load
 * being refused while both loaded pages still hold their slots, and prints the I/O counters before
 * and after a reset.
 */
import dorvavel.m1info.abd.phys.NotEnoughMemoryException;
import dorvavel.m1info.abd.phys.Page;
import dorvavel.m1info.abd.phys.SimpleMemoryManager;

/**
 * Short use of the library: pages made, filled, chained, loaded, read, written back and counted.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        SimpleMemoryManager manager = new SimpleMemoryManager(2, 3);
        Page first = manager.NewPage(2);
        Page second = manager.NewPage(2);
        first.AddTuple(new String[]{"1", "Alice"});
        first.AddTuple(new String[]{"2", "Bob"});
        // A one-field tuple on an arity-2 page is refused, so this prints false and the page still
        // holds two tuples.
        System.out.println("wrong arity added: " + first.AddTuple(new String[]{"3"}));
        first.SetNextAdd(second.getAddressPage());
        second.SetPrevAdd(first.getAddressPage());

        // Pages get addresses in creation order, so address 0 returns first, and loading it takes
        // a slot.
        Page loaded = manager.loadPage(0);
        loaded.switchToReadMode();
        for (String[] tuple = loaded.nextTuple(); tuple != null; tuple = loaded.nextTuple()) {
            System.out.println("tuple: " + String.join(", ", tuple));
        }

        Page replacement = manager.NewPage(2);
        replacement.AddTuple(new String[]{"4", "Carol"});
        manager.PutinMemory(replacement, 1);
        // With persistant true, the replacement is written back in place of the stored second
        // page, so reloading address 1 shows one tuple.
        manager.releasePage(1, true);
        System.out.println("page 1 tuples after write-back: " + manager.loadPage(1).getNumberofTuple());

        try {
            // Pages 0 and 1 still occupy the slots, so loading page 2 throws.
            manager.loadPage(2);
        } catch (NotEnoughMemoryException e) {
            System.out.println("caught: " + e);
        }

        System.out.println("reads " + manager.getNumberOfReadSinceLastReset() + ", disk loads "
                + manager.getNumberOfDiskReadSinceLastReset() + ", writes " + manager.getNumberofWriteDiskSinceLastReset()
                + ", total " + manager.getTotalNumberOfDiskOperations());
        // The reset zeroes the since-reset counters, while the total keeps the disk loads.
        manager.resetDiskOperationsCount();
        System.out.println("after reset: reads " + manager.getNumberOfReadSinceLastReset() + ", disk loads "
                + manager.getNumberOfDiskReadSinceLastReset() + ", writes " + manager.getNumberofWriteDiskSinceLastReset()
                + ", total " + manager.getTotalNumberOfDiskOperations());
    }
}
