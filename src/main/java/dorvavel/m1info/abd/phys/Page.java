package dorvavel.m1info.abd.phys;

/**
 * Page of tuples with its own address and the addresses of the previous and next pages.
 */
public interface Page {

    int getAddressnextPage();

    int getAddressPage();

    int getAddresspreviousPage();

    /**
     * Prepares the read operation on this Page.
     */
    void switchToReadMode();

    /**
     * Returns the next tuple of the read, or null if there is none left.
     */
    String[] nextTuple();

    /**
     * Adds a tuple to the page, returning false if it is refused.
     */
    boolean AddTuple(String[] Tuple);

    void SetPrevAdd(int PrevAdd);

    void SetAdd(int Add);

    void SetNextAdd(int NextAdd);

    int getNumberofTuple();

}
