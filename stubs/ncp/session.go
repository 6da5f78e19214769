// Session stands in for the ncp reliable session: a handshake, then an ordered byte stream (or
// message stream) cut into MTU-sized packets with sequence IDs, spread over the connections,
// acknowledged, retransmitted on timeout and held to the session window by bytes-read reports.
package ncp

import (
	"context"
	"encoding/binary"
	"io"
	"slices"
	"sync"
	"time"
)

type dpkt struct {
	seq  uint32
	data []byte
	c    *Connection
	at   time.Time
	retx bool
}

type Session struct {
	ext       sync.RWMutex // for external users
	mu        sync.Mutex
	wmu       sync.Mutex // one Write at a time
	cond      *sync.Cond
	cfg       *Config
	localIDs  []string
	remoteIDs []string
	sendWith  func(localClientID, remoteClientID string, buf []byte, writeTimeout time.Duration) error
	conns     map[[2]string]*Connection
	done      chan struct{} // closed on close
	est       chan struct{} // closed on establishment

	dialer, established, closing, closed, eof bool
	remoteHS                                  *packet
	window, mtu                               int
	linger                                    time.Duration

	// sending
	sendBuf           []byte
	nextSeq           uint32
	written, remoteRd uint64
	newQ, resendQ     []*dpkt
	inflight          map[uint32]*dpkt

	// receiving
	recvNext            uint32
	ooo                 map[uint32][]byte
	oooBytes            int
	recvBuf             []byte
	bytesRead, sentRead uint64
}

func ms(x int32) time.Duration { return max(time.Duration(x), 1) * time.Millisecond }

// NewSession makes a session between the given local and remote client IDs that sends packets
// with sendWith; the caller feeds received packets to ReceiveWith. The dialing side then calls
// Dial, the accepting side Accept once a handshake has arrived. remoteClientIDs may be nil on the
// accepting side: they come with the handshake.
func NewSession(localClientIDs, remoteClientIDs []string, sendWith func(localClientID, remoteClientID string, buf []byte, writeTimeout time.Duration) error, config *Config) (*Session, error) {
	cfg, err := MergeConfig(config)
	if err != nil {
		return nil, err
	}
	s := &Session{cfg: cfg, localIDs: localClientIDs, remoteIDs: remoteClientIDs, sendWith: sendWith,
		conns: map[[2]string]*Connection{}, done: make(chan struct{}), est: make(chan struct{}),
		linger: time.Duration(cfg.Linger) * time.Millisecond, nextSeq: MinSequenceID, recvNext: MinSequenceID,
		inflight: map[uint32]*dpkt{}, ooo: map[uint32][]byte{}}
	s.cond = sync.NewCond(&s.mu)
	return s, nil
}

func (s *Session) Lock()    { s.ext.Lock() }
func (s *Session) Unlock()  { s.ext.Unlock() }
func (s *Session) RLock()   { s.ext.RLock() }
func (s *Session) RUnlock() { s.ext.RUnlock() }

func (s *Session) IsStream() bool { return !s.cfg.NonStream }

func (s *Session) IsEstablished() bool {
	s.mu.Lock()
	defer s.mu.Unlock()
	return s.established
}

func (s *Session) IsClosed() bool {
	s.mu.Lock()
	defer s.mu.Unlock()
	return s.closed
}

// SetLinger sets how long Close waits for unacknowledged data; negative waits without limit.
func (s *Session) SetLinger(sec int32) {
	s.mu.Lock()
	s.linger = time.Duration(sec) * time.Second
	s.mu.Unlock()
}

func (s *Session) handshake() *packet {
	return &packet{handshake: true, clientIDs: s.localIDs, window: uint32(s.cfg.SessionWindowSize), mtu: uint32(s.cfg.MTU)}
}

// Dial sends handshakes on every client pair until the remote's handshake comes back or ctx ends.
func (s *Session) Dial(ctx context.Context) error {
	s.mu.Lock()
	s.dialer = true
	l, r, est := s.localIDs, s.remoteIDs, s.established
	s.mu.Unlock()
	if est {
		return ErrSessionEstablished
	}
	buf := s.handshake().marshal()
	for {
		for i := range min(len(l), len(r)) {
			s.sendWith(l[i], r[i], buf, ms(s.cfg.MaxRetransmissionTimeout))
		}
		select {
		case <-s.est:
			return nil
		case <-s.done:
			return ErrSessionClosed
		case <-ctx.Done():
			return ctx.Err()
		case <-time.After(ms(s.cfg.InitialRetransmissionTimeout)):
		}
	}
}

// Accept establishes the session from the remote handshake received and answers it.
func (s *Session) Accept() error {
	s.mu.Lock()
	switch {
	case s.closed:
		s.mu.Unlock()
		return ErrSessionClosed
	case s.established:
		s.mu.Unlock()
		return ErrSessionEstablished
	case s.remoteHS == nil:
		s.mu.Unlock()
		return ErrNotHandshake
	}
	cs := s.establish(s.remoteHS)
	s.mu.Unlock()
	for _, c := range cs {
		c.send(s.handshake())
	}
	return nil
}

// establish takes the remote's client IDs, window and MTU from its handshake, and starts one
// connection per local/remote client pair. s.mu is held.
func (s *Session) establish(hs *packet) (cs []*Connection) {
	s.remoteIDs = hs.clientIDs
	s.window = max(1, min(int(s.cfg.SessionWindowSize), int(hs.window)))
	s.mtu = max(1, min(int(s.cfg.MTU), int(hs.mtu)))
	for i := range min(len(s.localIDs), len(s.remoteIDs)) {
		c := s.addConn(s.localIDs[i], s.remoteIDs[i])
		c.start()
		cs = append(cs, c)
	}
	s.established = true
	close(s.est)
	go s.loop()
	return cs
}

// ReceiveWith handles a packet that came from the remote client srcAddr to the local client destAddr.
func (s *Session) ReceiveWith(srcAddr, destAddr string, data []byte) error {
	p, err := unmarshal(data)
	if err != nil {
		return err
	}
	s.mu.Lock()
	defer s.mu.Unlock()
	c := s.conns[[2]string{destAddr, srcAddr}]
	switch {
	case s.closed:
		if p.handshake && s.dialer { // the remote accepted after we gave up: it is told to close
			go s.sendWith(destAddr, srcAddr, (&packet{close: true}).marshal(), ms(s.cfg.MaxRetransmissionTimeout))
		}
		return ErrSessionClosed
	case p.handshake && p.window > 0 && p.mtu > 0:
		if s.established && c != nil && !s.dialer {
			go c.send(s.handshake()) // our answer was lost
		} else if !s.established && s.dialer {
			s.establish(p)
		} else if !s.established {
			s.remoteHS = p
		}
		return nil
	case p.handshake:
		return ErrInvalidPacket
	case !s.established && !s.dialer:
		return ErrNotHandshake
	case !s.established:
		return ErrSessionNotEstablished
	case p.close:
		s.shut(true)
		return nil
	}
	latest := map[*Connection]time.Time{}
	for i, st := range p.ackStart {
		for seq := st; seq-st < p.ackCount[i]; seq++ {
			if d := s.inflight[seq]; d != nil {
				delete(s.inflight, seq)
				d.c.acked(d)
				if d.at.After(latest[d.c]) {
					latest[d.c] = d.at
				}
			}
		}
	}
	if len(latest) > 0 { // a packet sent on a connection before one acknowledged now is lost
		s.resend(func(d *dpkt) bool { return d.at.Before(latest[d.c]) })
	}
	if p.bytesRead > s.remoteRd {
		s.remoteRd = p.bytesRead
	}
	s.cond.Broadcast()
	if p.seq == 0 {
		return nil
	}
	if c == nil {
		return ErrConnClosed
	}
	if p.seq >= s.recvNext && s.ooo[p.seq] == nil {
		if len(s.recvBuf)+s.oooBytes+len(p.data) > s.window {
			return ErrRecvWindowFull
		}
		s.ooo[p.seq] = p.data
		s.oooBytes += len(p.data)
		for d := s.ooo[s.recvNext]; d != nil; d = s.ooo[s.recvNext] {
			s.recvBuf = append(s.recvBuf, d...)
			s.oooBytes -= len(d)
			delete(s.ooo, s.recvNext)
			s.recvNext++
		}
	}
	c.ackQ = append(c.ackQ, p.seq)
	return nil
}

// loop flushes buffered data, retransmits timed out packets and reports bytes read.
func (s *Session) loop() {
	flush := time.NewTicker(ms(s.cfg.FlushInterval))
	check := time.NewTicker(ms(s.cfg.CheckTimeoutInterval))
	report := time.NewTicker(ms(s.cfg.CheckBytesReadInterval))
	defer flush.Stop()
	defer check.Stop()
	defer report.Stop()
	var reported time.Time // a report can be lost: a drained reader repeats it now and then
	for {
		var cs []*Connection
		var br uint64
		select {
		case <-s.done:
			return
		case <-flush.C:
			s.mu.Lock()
			s.cut(true)
		case <-check.C:
			s.mu.Lock()
			for c := range s.resend(func(d *dpkt) bool { return time.Since(d.at) > d.c.rto }) {
				c.timedOut()
			}
		case <-report.C:
			s.mu.Lock()
			if br = s.bytesRead; br != s.sentRead && (br-s.sentRead >= uint64(s.cfg.SendBytesReadThreshold) || s.next() < 0) ||
				br > 0 && s.next() < 0 && time.Since(reported) > ms(s.cfg.MaxRetransmissionTimeout) {
				s.sentRead, reported = br, time.Now()
				for _, c := range s.conns {
					cs = append(cs, c)
				}
			}
		}
		s.mu.Unlock()
		for _, c := range cs {
			c.send(&packet{bytesRead: br})
		}
	}
}

// resend queues the packets in flight that are lost for retransmission, and gives their connections.
func (s *Session) resend(lost func(d *dpkt) bool) map[*Connection]bool {
	hit := map[*Connection]bool{}
	for seq, d := range s.inflight {
		if lost(d) {
			delete(s.inflight, seq)
			d.c.inflight--
			d.retx, hit[d.c] = true, true
			s.resendQ = append(s.resendQ, d)
		}
	}
	if len(hit) > 0 {
		slices.SortFunc(s.resendQ, func(a, b *dpkt) int { return int(a.seq) - int(b.seq) })
		s.cond.Broadcast()
	}
	return hit
}

// cut queues MTU-sized packets from the send buffer, and with all the rest too.
func (s *Session) cut(all bool) {
	for len(s.sendBuf) >= s.mtu || all && len(s.sendBuf) > 0 {
		n := min(s.mtu, len(s.sendBuf))
		s.newQ = append(s.newQ, &dpkt{seq: s.nextSeq, data: s.sendBuf[:n:n]})
		s.nextSeq++
		s.sendBuf = s.sendBuf[n:]
		s.cond.Broadcast()
	}
}

func (s *Session) writable() error {
	if s.closing || s.closed {
		return ErrSessionClosed
	}
	if !s.established {
		return ErrSessionNotEstablished
	}
	return nil
}

// Write sends data; in non-stream mode it is one message, read by one Read.
func (s *Session) Write(data []byte) (int, error) {
	s.wmu.Lock()
	defer s.wmu.Unlock()
	s.mu.Lock()
	defer s.mu.Unlock()
	if err := s.writable(); err != nil {
		return 0, err
	}
	b := data
	if !s.IsStream() {
		if len(data)+4 > s.window {
			return 0, ErrDataSizeTooLarge
		}
		b = append(binary.BigEndian.AppendUint32(nil, uint32(len(data))), data...)
	}
	for len(b) > 0 {
		for s.writable() == nil && s.written-s.remoteRd >= uint64(s.window) {
			s.cond.Wait()
		}
		if err := s.writable(); err != nil {
			return max(0, len(data)-len(b)), err
		}
		n := min(len(b), s.window-int(s.written-s.remoteRd))
		s.sendBuf = append(s.sendBuf, b[:n]...)
		s.written += uint64(n)
		b = b[n:]
		s.cut(false)
	}
	return len(data), nil
}

// next gives the size of what the next Read takes from the receive buffer, or -1 for nothing yet.
func (s *Session) next() int {
	if s.IsStream() {
		if len(s.recvBuf) == 0 {
			return -1
		}
		return len(s.recvBuf)
	}
	if len(s.recvBuf) < 4 || len(s.recvBuf) < 4+int(binary.BigEndian.Uint32(s.recvBuf)) {
		return -1
	}
	return int(binary.BigEndian.Uint32(s.recvBuf))
}

// Read reads data, or in non-stream mode one whole message, into buf.
func (s *Session) Read(buf []byte) (int, error) {
	s.mu.Lock()
	defer s.mu.Unlock()
	n := s.next()
	for ; n < 0; n = s.next() {
		if s.eof {
			return 0, io.EOF
		}
		if s.closed {
			return 0, ErrSessionClosed
		}
		if !s.established {
			return 0, ErrSessionNotEstablished
		}
		s.cond.Wait()
	}
	off := 0
	if !s.IsStream() {
		if n > len(buf) {
			return 0, ErrBufferSizeTooSmall
		}
		off = 4
	}
	n = copy(buf, s.recvBuf[off:off+n])
	s.recvBuf = s.recvBuf[off+n:]
	s.bytesRead += uint64(off + n)
	return n, nil
}

// Close waits up to the linger time for the data written to be acknowledged, then tells the
// remote side and ends the session.
func (s *Session) Close() error {
	s.mu.Lock()
	if s.established && !s.closing && !s.closed {
		s.closing = true
		s.cut(true)
		s.cond.Broadcast()
		expired := false
		if s.linger >= 0 {
			t := time.AfterFunc(s.linger, func() {
				s.mu.Lock()
				expired = true
				s.cond.Broadcast()
				s.mu.Unlock()
			})
			defer t.Stop()
		}
		for !s.closed && !expired && len(s.newQ)+len(s.resendQ)+len(s.inflight) > 0 {
			s.cond.Wait()
		}
	}
	cs := s.shut(false)
	s.mu.Unlock()
	for _, c := range cs {
		c.send(&packet{close: true})
	}
	return nil
}

// shut marks the session closed and ends its loops; it gives the connections to tell, if any.
func (s *Session) shut(eof bool) (cs []*Connection) {
	if s.closed {
		return nil
	}
	s.closed, s.eof = true, eof
	close(s.done)
	s.cond.Broadcast()
	for _, c := range s.conns {
		cs = append(cs, c)
	}
	return cs
}
