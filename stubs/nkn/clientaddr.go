// ClientAddr stands in for the SDK's net.Addr of an NKN client address.
package nkn

type ClientAddr struct {
	addr string
}

func NewClientAddr(addr string) *ClientAddr {
	return &ClientAddr{addr}
}

func (c *ClientAddr) Network() string {
	return "nkn"
}

func (c *ClientAddr) String() string {
	return c.addr
}
