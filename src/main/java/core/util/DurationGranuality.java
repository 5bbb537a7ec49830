/*
 * Selects which DurationFormatter layout format(long, DurationGranuality) uses.
 */
package core.util;

public enum DurationGranuality {

    absolute, fine, course, simple
    
}
