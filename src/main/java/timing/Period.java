/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package timing;

public interface Period {

}
