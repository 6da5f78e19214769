/*
 * Represents a registrant entry, a registrant string and an int expiry, stored in a Go value and
 * read or written through native accessors keyed by refnum. equals and hashCode both use exactly
 * those two fields.
 */
package nkn;

import go.Seq;

import java.util.Arrays;

public final class Registrant implements Seq.Proxy {
    static { Nkn.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    Registrant(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Registrant() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getRegistrant();
    public final native void setRegistrant(String v);
    
    public final native int getExpiresAt();
    public final native void setExpiresAt(int v);
    
    /**
     * The registrant string is compared null-safely and ExpiresAt with ==, so two entries for the
     * same registrant with different expiries are unequal.
     */
    public boolean equals(Object o) {
    if (o == null || !(o instanceof Registrant)) {
    return false;
    }
    Registrant that = (Registrant)o;
            String thisRegistrant = getRegistrant();
            String thatRegistrant = that.getRegistrant();
            if (thisRegistrant == null) {
                if (thatRegistrant != null) {
                    return false;
                }
            } else if (!thisRegistrant.equals(thatRegistrant)) {
                return false;
            }
            if (getExpiresAt() != that.getExpiresAt()) {
                return false;
            }
            return true;
        }
        
    
    public int hashCode() {
            return Arrays.hashCode(new Object[] {getRegistrant(),getExpiresAt()});
        }
        
    
    public String toString() {
            StringBuilder b = new StringBuilder();
            // Example output: Registrant{Registrant:abc,ExpiresAt:500,} with a comma after each
            // field.
            b.append("Registrant").append("{");
            b.append("Registrant:").append(getRegistrant()).append(",");
            b.append("ExpiresAt:").append(getExpiresAt()).append(",");
            return b.append("}").toString();
        }
        
    }
