/*
 * Gives subclasses a list that calls ensureMutable before each change made through the methods
 * overridden here. A subclass blocks a change by throwing from ensureMutable; because the check
 * runs before the ArrayList call, a blocked call leaves the list unchanged.
 */
package lists;

import java.util.ArrayList;
import java.util.Collection;

public abstract class GuardedArrayList<E> extends ArrayList<E> {

    public GuardedArrayList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Runs before each guarded change. It should throw to refuse the change and return normally to
     * allow it.
     */
    public abstract void ensureMutable();

    /**
     * Only the methods overridden below run the check. Other ways of changing the list go straight
     * to ArrayList.
     */
    @Override
    public void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public boolean add(E e) {
        ensureMutable();
        return super.add(e);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(index, c);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        ensureMutable();
        return super.removeAll(c);
    }

    /**
     * This override is public, where ArrayList's removeRange is protected.
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        ensureMutable();
        return super.retainAll(c);
    }

    @Override
    public E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }


}
