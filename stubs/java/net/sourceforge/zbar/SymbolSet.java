/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar.SymbolSet): the codes found by the last
 * ImageScanner.scanImage.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols = new ArrayList<>();

    void add(Symbol symbol) {
        symbols.add(symbol);
    }

    public boolean isEmpty() {
        return symbols.isEmpty();
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
