// packet stands in for the ncp wire packet: protobuf wire form (protowire) of one session packet.
package ncp

import (
	"bytes"

	"google.golang.org/protobuf/encoding/protowire"
)

type packet struct {
	seq       uint32
	data      []byte
	ackStart  []uint32
	ackCount  []uint32
	bytesRead uint64
	clientIDs []string
	window    uint32
	mtu       uint32
	close     bool
	handshake bool
}

func b2u(b bool) uint64 {
	if b {
		return 1
	}
	return 0
}

func (p *packet) marshal() []byte {
	var b []byte
	v := func(n protowire.Number, x uint64) {
		if x != 0 {
			b = protowire.AppendVarint(protowire.AppendTag(b, n, protowire.VarintType), x)
		}
	}
	s := func(n protowire.Number, x []byte) {
		b = protowire.AppendBytes(protowire.AppendTag(b, n, protowire.BytesType), x)
	}
	v(1, uint64(p.seq))
	if len(p.data) > 0 {
		s(2, p.data)
	}
	for i := range p.ackStart {
		v(3, uint64(p.ackStart[i]))
		v(4, uint64(p.ackCount[i]))
	}
	v(5, p.bytesRead)
	for _, id := range p.clientIDs {
		s(6, []byte(id))
	}
	v(7, uint64(p.window))
	v(8, uint64(p.mtu))
	v(9, b2u(p.close))
	v(10, b2u(p.handshake))
	return b
}

func unmarshal(b []byte) (*packet, error) {
	p := &packet{}
	for len(b) > 0 {
		num, typ, n := protowire.ConsumeTag(b)
		if n < 0 {
			return nil, ErrInvalidPacket
		}
		b = b[n:]
		var x uint64
		var s []byte
		switch typ {
		case protowire.VarintType:
			x, n = protowire.ConsumeVarint(b)
		case protowire.BytesType:
			s, n = protowire.ConsumeBytes(b)
		default:
			n = protowire.ConsumeFieldValue(num, typ, b)
		}
		if n < 0 {
			return nil, ErrInvalidPacket
		}
		b = b[n:]
		switch num {
		case 1:
			p.seq = uint32(x)
		case 2:
			p.data = bytes.Clone(s)
		case 3:
			p.ackStart = append(p.ackStart, uint32(x))
		case 4:
			p.ackCount = append(p.ackCount, uint32(x))
		case 5:
			p.bytesRead = x
		case 6:
			p.clientIDs = append(p.clientIDs, string(s))
		case 7:
			p.window = uint32(x)
		case 8:
			p.mtu = uint32(x)
		case 9:
			p.close = x != 0
		case 10:
			p.handshake = x != 0
		}
	}
	if len(p.ackStart) != len(p.ackCount) || (p.seq != 0) != (len(p.data) > 0) {
		return nil, ErrInvalidPacket
	}
	return p, nil
}
