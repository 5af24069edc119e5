/*
 * Checks SimpleMemoryManager and the pages it creates through the Page interface, with a fresh
 * manager for each test. The tests cover which tuples a page refuses, read order, chaining by
 * address and serving loads from slots. They also cover refusing a load when memory is full,
 * placing a caller's page with PutinMemory, release with and without write-back, and how the
 * counters and total behave across resets.
 */
package dorvavel.m1info.abd.phys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

public class SimpleMemoryManagerTest {

    private SimpleMemoryManager manager;

    @Before
    public void setUp() throws Exception {
        // A new manager per test keeps slots, addresses and counters from carrying over between
        // tests.
        manager = new SimpleMemoryManager(2, 2);
    }

    @Test
    public void fillsAPageUpToPageSize() throws Exception {
        Page page = manager.NewPage(2);
        assertTrue(page.AddTuple(new String[]{"1", "a"}));
        assertTrue(page.AddTuple(new String[]{"2", "b"}));
        assertEquals(2, page.getNumberofTuple());
    }

    @Test
    public void refusesWrongArityAndFullPageWithoutCounting() throws Exception {
        Page page = manager.NewPage(2);
        // Tuples with too few or too many fields are both refused, and the zero count shows a
        // refusal adds nothing.
        assertFalse(page.AddTuple(new String[]{"1"}));
        assertFalse(page.AddTuple(new String[]{"1", "a", "x"}));
        assertEquals(0, page.getNumberofTuple());
        page.AddTuple(new String[]{"1", "a"});
        page.AddTuple(new String[]{"2", "b"});
        // Once the page holds two tuples, a third is refused and the count stays at 2.
        assertFalse(page.AddTuple(new String[]{"3", "c"}));
        assertEquals(2, page.getNumberofTuple());
    }

    @Test
    public void readsTuplesBackInOrderThenNull() throws Exception {
        Page page = manager.NewPage(2);
        page.AddTuple(new String[]{"1", "a"});
        page.AddTuple(new String[]{"2", "b"});
        page.switchToReadMode();
        assertArrayEquals(new String[]{"1", "a"}, page.nextTuple());
        assertArrayEquals(new String[]{"2", "b"}, page.nextTuple());
        // Null after the last tuple is what ends a read loop.
        assertNull(page.nextTuple());
    }

    @Test
    public void chainsPagesByAddress() throws Exception {
        Page first = manager.NewPage(1);
        Page second = manager.NewPage(1);
        first.SetNextAdd(second.getAddressPage());
        second.SetPrevAdd(first.getAddressPage());
        // Following a stored address through loadPage gives back the same page object in both
        // directions.
        assertSame(second, manager.loadPage(first.getAddressnextPage()));
        assertSame(first, manager.loadPage(second.getAddresspreviousPage()));
    }

    @Test
    public void createsPagesAtAddressesInOrderWithoutTakingASlot() throws Exception {
        for (int address = 0; address < 3; address++) {
            assertEquals(address, manager.NewPage(2).getAddressPage());
        }
        // Three pages were created, yet loading page 2 still succeeds, so creating pages did not
        // fill the memory slots.
        manager.loadPage(2);
    }

    @Test
    public void loadsTheStoredPageIntoASlot() throws Exception {
        manager.NewPage(2);
        Page second = manager.NewPage(2);
        assertSame(second, manager.loadPage(1));
        assertEquals(1, manager.getNumberOfDiskReadSinceLastReset());
    }

    @Test
    public void servesALoadedPageFromItsSlotAndRefusesWhenFull() throws Exception {
        Page first = manager.NewPage(2);
        manager.NewPage(2);
        manager.NewPage(2);
        manager.loadPage(0);
        // The second load of page 0 is served from its slot: reads rise to 2 while disk loads stay
        // at 1.
        assertSame(first, manager.loadPage(0));
        assertEquals(2, manager.getNumberOfReadSinceLastReset());
        assertEquals(1, manager.getNumberOfDiskReadSinceLastReset());
        manager.loadPage(1);
        try {
            // Pages 0 and 1 fill both slots, so a third load must throw.
            manager.loadPage(2);
            fail("memory is full");
        } catch (NotEnoughMemoryException expected) {
        }
        // Releasing without write-back frees a slot, so page 2 now fits.
        manager.releasePage(0, false);
        manager.loadPage(2);
    }

    @Test
    public void putsACallersPageInMemory() throws Exception {
        manager.NewPage(2);
        // A page built outside the manager, to check that PutinMemory places the caller's own
        // object.
        Page callers = new Defaultpage(0, 2, 2);
        manager.PutinMemory(callers, 0);
        assertSame(callers, manager.loadPage(0));
        // Placing a page is not a disk load: the counter stays 0 and the caller's object is
        // returned.
        assertEquals(0, manager.getNumberOfDiskReadSinceLastReset());
    }

    @Test
    public void releaseWithPersistantWritesThePageBack() throws Exception {
        manager.NewPage(2);
        Page callers = new Defaultpage(0, 2, 2);
        manager.PutinMemory(callers, 0);
        manager.releasePage(0, true);
        // One write is counted, and the written-back object is what the next load returns.
        assertEquals(1, manager.getNumberofWriteDiskSinceLastReset());
        assertSame(callers, manager.loadPage(0));
    }

    @Test
    public void releaseWithoutPersistantKeepsTheStoredPage() throws Exception {
        Page stored = manager.NewPage(2);
        manager.PutinMemory(new Defaultpage(0, 2, 2), 0);
        manager.releasePage(0, false);
        assertEquals(0, manager.getNumberofWriteDiskSinceLastReset());
        // Without write-back nothing is written, and the originally stored page is loaded again.
        assertSame(stored, manager.loadPage(0));
    }

    @Test
    public void releaseOfAPageNotLoadedThrows() throws Exception {
        manager.NewPage(2);
        try {
            manager.releasePage(0, true);
            fail("page 0 is not loaded");
        } catch (RuntimeException expected) {
            // Releasing an address that is not loaded throws a RuntimeException with this message.
            assertEquals("Page not currently loaded", expected.getMessage());
        }
    }

    @Test
    public void countsAndResetsAddingOnlyDiskLoadsToTheTotal() throws Exception {
        manager.NewPage(2);
        manager.loadPage(0);
        manager.loadPage(0);
        manager.releasePage(0, true);
        assertEquals(2, manager.getNumberOfReadSinceLastReset());
        assertEquals(1, manager.getNumberOfDiskReadSinceLastReset());
        assertEquals(1, manager.getNumberofWriteDiskSinceLastReset());
        manager.resetDiskOperationsCount();
        assertEquals(0, manager.getNumberOfReadSinceLastReset());
        assertEquals(0, manager.getNumberOfDiskReadSinceLastReset());
        assertEquals(0, manager.getNumberofWriteDiskSinceLastReset());
        // After the reset, the total holds only the one disk load; neither the write nor the read
        // served from a slot counts.
        assertEquals(1, manager.getTotalNumberOfDiskOperations());
        manager.loadPage(0);
        manager.resetDiskOperationsCount();
        // The total accumulates across resets: 1 disk load before plus 1 after gives 2.
        assertEquals(2, manager.getTotalNumberOfDiskOperations());
    }
}
