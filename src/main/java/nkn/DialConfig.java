/*
 * Java handle to a dial settings value that lives on the Go side. Its two fields are stored in Go
 * and read and written through native accessors keyed by refnum. Equality, hashing and printing
 * therefore re-read them on every call.
 */
package nkn;

public final class DialConfig implements go.Seq.Proxy {
    private final int refnum;

    static { Nkn.touch(); }

    @Override public final int incRefnum() { go.Seq.incGoRef(refnum, this); return refnum; }

    /**
     * Wraps a reference the Go side already holds, and trackGoRef registers this object against
     * that refnum.
     */
    DialConfig(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public DialConfig() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native int getDialTimeout();
    public final native void setDialTimeout(int v);

    public final native ncp.Config getSessionConfig();
    public final native void setSessionConfig(ncp.Config v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DialConfig))
            return false;
        DialConfig that = (DialConfig)o;
        if (this.getDialTimeout() != that.getDialTimeout())
            return false;
        // Null-safe check: two null session configs match, and otherwise ncp.Config's own equals
        // decides.
        if (this.getSessionConfig()==null ? that.getSessionConfig()!=null : !this.getSessionConfig().equals(that.getSessionConfig()))
            return false;
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getDialTimeout(), getSessionConfig()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DialConfig").append("{");
        b.append("DialTimeout:").append(getDialTimeout()).append(",");
        b.append("SessionConfig:").append(getSessionConfig()).append(",");
        return b.append("}").toString();
    }
}
