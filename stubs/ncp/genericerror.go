// GenericError stands in for ncp's error type, which also says whether it is temporary or a timeout.
package ncp

type GenericError struct {
	err                string
	temporary, timeout bool
}

func (g *GenericError) Error() string {
	return g.err
}

func (g *GenericError) Temporary() bool {
	return g.temporary
}

func (g *GenericError) Timeout() bool {
	return g.timeout
}
