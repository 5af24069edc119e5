package dorvavel.m1info.abd.phys;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Pages live in Memory, indexed by address; at most memorySize of them sit in memBuffer slots,
 * with adrToMemSlot mapping address to slot.
 */
public class SimpleMemoryManager implements MemoryManager{

    private final int memorySize;
    private final int pageSize;
    private int numberDiskOpsSinceReset = 0;
    private int numberReadSinceReset = 0;
    private int numberWriteSinceReset = 0;

    private int totalNumberDiskOps = 0;
    private Page[] memBuffer;
    private Map<Integer,Integer> adrToMemSlot;
    private Deque<Integer> freeMemSlots;
    private ArrayList<Page> Memory;

    private int NextPageAddress;

	/**
	 * Creates a page memory manager, with a memory of memorySize
	 * 
	 * @param memorySize : maximum number of pages that can be in memory at a given time
	 * @param pageSize : maximum number of tuples in each page
	 */
	public SimpleMemoryManager(int memorySize, int pageSize) throws IOException {
		this.memorySize = memorySize;
		this.pageSize = pageSize;
        memBuffer = new Page[memorySize];
        Memory = new ArrayList<>();
        NextPageAddress = 0;
        initFreeMemSlotsManagement();
        initAlreadyAddedPagesManagement();
	}
	
	/**
	 * Returns the page at pageAddress, putting it in a free memory slot if it is not already in memory.
	 * @param pageAddress
	 * @throws NotEnoughMemoryException if the page must be loaded and no memory slot is free
	 */
    @Override
	public Page loadPage(int pageAddress) throws NotEnoughMemoryException {
        // Counted on every call, including ones served from a slot or ending in
        // NotEnoughMemoryException.
        numberReadSinceReset++;
        Page AnswerPage = null;
        Integer pageMemIndex = getMemoryIndexFor(pageAddress);
        if( pageMemIndex == null ) // only put in memory if the page is not already in memory
        {
        	numberDiskOpsSinceReset++; // we count disk access even if not done on disk since it is a load in memory
            // The slot is taken before the page is fetched, so a full memory fails without
            // touching the mapping.
            pageMemIndex = getFreeMemSlotIndex(); // throws a NotEnoughMemoryException if there is no free memory
            // The address is used directly as the Memory index, which holds because NewPage
            // assigns addresses 0, 1, 2 in insertion order.
            AnswerPage = Memory.get(pageAddress);
            addPageManaged(pageAddress,pageMemIndex);
            memBuffer[pageMemIndex] = AnswerPage;

        }
        AnswerPage = memBuffer[pageMemIndex];
        return AnswerPage;
	}
    
    @Override
    public Page NewPage(int Arity) throws NotEnoughMemoryException
    {
        // The third page created gets address 2, matching its position in Memory. Creating a page
        // does not occupy a memory slot.
        int Address = NextPageAddress;
        NextPageAddress++;
        Page AnswerPage = new Defaultpage(Address,Arity,pageSize);
        Memory.add(AnswerPage);
        return AnswerPage;

    }

    @Override
    public void PutinMemory(Page Datapage, int Address) throws NotEnoughMemoryException
    {
        Integer pageMemIndex = getMemoryIndexFor(Address);
        if( pageMemIndex == null ){
            pageMemIndex = getFreeMemSlotIndex(); // throws a NotEnoughMemoryException if there is no free memory
            addPageManaged(Address,pageMemIndex);
        }
        // Overwrites the slot even when the address is already loaded; Memory only sees this page
        // after releasePage with persistant true.
        memBuffer[pageMemIndex] = Datapage;
    }

    /**
     * Releases the page described by the pageAddress from memory, writing it back first if persistant.
     * Throws a RuntimeException if the page is not currently loaded.
     * @param pageAddress
     * @param persistant
     */
    @Override
    public void releasePage(int pageAddress, boolean persistant) {
        Integer pageMemIndex = getMemoryIndexFor(pageAddress);
        if( pageMemIndex == null ){
            throw new RuntimeException("Page not currently loaded");
        }
        if( persistant )
        {
        	numberWriteSinceReset++;
            // Write-back replaces the Memory entry at that address with the buffered page.
            Memory.set(pageAddress,memBuffer[pageMemIndex]);
        }
        // The freed slot goes to the tail of the queue, so slots are reused in release order. Its
        // memBuffer entry is left in place.
        addFreeMemSlotIndex(pageMemIndex);
        // Two-argument remove only drops the entry if it still maps to this slot, which it does
        // since the index came from the map.
        adrToMemSlot.remove(pageAddress,pageMemIndex);
    }

	/**
	 * Get the number of page read on disk (load only!) since last disk operations counter reset.
	 */
    @Override
    public int getNumberOfDiskReadSinceLastReset() {
        return numberDiskOpsSinceReset;
    }

    /**
     * Resets the disk accesses counters.
     */
    @Override 
    public void resetDiskOperationsCount() {
		// Only disk loads are accumulated into the total; read and write counts are discarded.
		totalNumberDiskOps += numberDiskOpsSinceReset;
        numberDiskOpsSinceReset = 0;
        numberReadSinceReset = 0;
        numberWriteSinceReset = 0;
    }

    /**
     * Get the number of simple page read request (loaded from memory or disk) since last reset.
     */
    @Override
    public int getNumberOfReadSinceLastReset() {
        return numberReadSinceReset;
    }

	/**
	 * Get the number of pages written back on release since last reset.
	 */
	@Override
    public int getNumberofWriteDiskSinceLastReset()
	{
    	return numberWriteSinceReset;
	}
	
	/**
	 * Get the total number of disk loads accumulated at each counters reset.
	 */
	@Override
	public int getTotalNumberOfDiskOperations()
	{
		return totalNumberDiskOps;
	}
	
	/////////////////////// private internal methods /////////////
	
	private void initAlreadyAddedPagesManagement(){
        this.adrToMemSlot = new HashMap<>(memorySize);
    }

    private Integer getMemoryIndexFor(int pageAddress){
        return adrToMemSlot.get(pageAddress);
    }

    private void addPageManaged(int pageAddress, int memSlotIndex){
        adrToMemSlot.put(pageAddress,memSlotIndex);
    }

    private void initFreeMemSlotsManagement(){
        freeMemSlots = new ArrayDeque<>(memorySize);
        // With memorySize 3 the queue starts as 0, 1, 2, so slot 0 is handed out first.
        for( int i = 0; i < memorySize; i++ ) {
            freeMemSlots.add(i);
        }
    }

    private void addFreeMemSlotIndex(int memSlotIndex)
    {
        freeMemSlots.add(memSlotIndex);
    }

    private int getFreeMemSlotIndex() throws NotEnoughMemoryException
    {
        try {
            return freeMemSlots.remove();
        } catch (NoSuchElementException e) {
            // Turns the empty-queue failure of remove into the exception callers expect.
            throw new NotEnoughMemoryException();
        }
    }


}
