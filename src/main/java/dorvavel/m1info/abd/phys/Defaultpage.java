package dorvavel.m1info.abd.phys;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Page holding up to Capacity tuples of exactly Arity fields each; previous and next addresses
 * stay 0 until set.
 */
public class Defaultpage implements Page {

    private int AddressPage;
    private int AddressPrevPage;
    private int AddressNextPage;
    private int Arity;
    private ArrayList<String[]> tuples;
    private Iterator<String[]> readIterator;
    private int NumberofTuples;
    private int MaxNbTuples;

    public Defaultpage(int Add, int Arity, int Capacity){
        this.AddressPage = Add;
        this.Arity = Arity;
        this.MaxNbTuples = Capacity;
        this.tuples = new ArrayList<>();
        this.NumberofTuples = 0;
        
    }

    @Override
    public int getAddressnextPage() {
        return this.AddressNextPage;
    }

    @Override
    public int getAddressPage() {
        return this.AddressPage;
    }


    @Override
    public int getAddresspreviousPage() {
        return AddressPrevPage;
    }


    /**
     * Prepares the read operation on this Page.
     * Read is iterative, the user must iterate through the page to get the expected tuples.
     */
    @Override
    public void switchToReadMode()
    {
        // Iterates the live list, so adding a tuple after this makes a later nextTuple throw
        // ConcurrentModificationException.
        readIterator = tuples.iterator();
    }

    /**
     * Returns the tuple pointed by the page  read iterator.
     * @return tuple pointed by the page iterator, if any, or null if no tuple in or after iterator pointer.
     */
    @Override
    public String[] nextTuple()
    {
        // Must follow switchToReadMode, since readIterator is null until then.
        if( !readIterator.hasNext()){
            return null;
        }
        return readIterator.next();
    }

    @Override
    public boolean AddTuple(String[] Tuple) {
        // A full page or a wrong-length tuple is rejected. The array is stored by reference, not
        // copied.
        if(NumberofTuples < MaxNbTuples && Tuple.length == Arity ) {
            NumberofTuples++;
            tuples.add(Tuple);
            return true;
        }else
            return false;
    }

    @Override
    public void SetPrevAdd(int PrevAdd) {
        this.AddressPrevPage = PrevAdd;
    }

    @Override
    public void SetAdd(int Add) {
        this.AddressPage = Add;
    }

    @Override
    public void SetNextAdd(int NextAdd) {
        this.AddressNextPage = NextAdd;
    }

    @Override
    public int getNumberofTuple() {
        return this.NumberofTuples;
    }

}
