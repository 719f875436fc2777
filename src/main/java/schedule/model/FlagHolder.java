/*
 * Mutable boolean box: holders that share one instance see each other's writes.
 */
package schedule.model;

public class FlagHolder {

    public boolean value;

    public FlagHolder(boolean initialValue) {
        this.value = initialValue;
    }

}
