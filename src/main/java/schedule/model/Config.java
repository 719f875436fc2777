/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package schedule.model;

public interface Config {

}
