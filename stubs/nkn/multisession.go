// The MultiClient's sessions stand in for the SDK's ncp sessions over a multi-client: each ncp
// packet travels as a SessionType payload, the session ID and then the packet, from sub-client
// __i__ to the remote's __i__; a payload of the session ID alone refuses a dial.
package nkn

import (
	"context"
	"regexp"
	"time"

	"nkn-java/stubs/ncp"
)

type sessionKey struct{ addr, id string } // remote base address, session ID

type session struct {
	*ncp.Session
	refuse context.CancelCauseFunc // ends the dial, on the dialing side
	keep   time.Time               // a dialer that gave up stays until then, to tell a late answer to close
}

// newSession makes a session with the remote base address addr, under the session ID id.
func (m *MultiClient) newSession(addr, id string, remoteIDs []string, config *ncp.Config) (*ncp.Session, error) {
	return ncp.NewSession(m.ids, remoteIDs, func(local, remote string, buf []byte, _ time.Duration) error {
		_, err := m.byID[local].send([]string{join(remote, addr)}, SessionType, append([]byte(id), buf...), &MessageConfig{NoReply: true})
		return err
	}, config)
}

// add keeps s under k unless a session is there already; it drops the closed ones.
func (m *MultiClient) add(k sessionKey, s *session) bool {
	m.mu.Lock()
	defer m.mu.Unlock()
	for key, o := range m.sessions {
		if o.IsClosed() && time.Now().After(o.keep) {
			delete(m.sessions, key)
		}
	}
	if m.sessions[k] != nil {
		return false
	}
	m.sessions[k] = s
	return true
}

// onSession takes the session payloads that the sub-client with prefix local receives.
func (m *MultiClient) onSession(local string) func(src string, data []byte) {
	return func(src string, data []byte) {
		if len(data) < SessionIDSize {
			return
		}
		remote, addr := splitAddr(src)
		k, pkt := sessionKey{addr, string(data[:SessionIDSize])}, data[SessionIDSize:]
		m.mu.Lock()
		s, allow := m.sessions[k], m.allow
		m.mu.Unlock()
		switch {
		case s != nil && len(pkt) > 0:
			s.ReceiveWith(remote, local, pkt)
		case s != nil:
			if s.refuse != nil {
				s.refuse(ErrAddrNotAllowed)
			}
		case allow == nil || len(pkt) == 0:
		case !matchAny(allow, addr):
			go m.byID[local].send([]string{src}, SessionType, []byte(k.id), &MessageConfig{NoReply: true})
		default:
			m.accept(k, remote, local, pkt)
		}
	}
}

func matchAny(res []*regexp.Regexp, s string) bool {
	for _, re := range res {
		if re.MatchString(s) {
			return true
		}
	}
	return false
}

// accept starts a session from a handshake and hands it to AcceptSession.
func (m *MultiClient) accept(k sessionKey, remote, local string, pkt []byte) {
	s, err := m.newSession(k.addr, k.id, nil, m.config.SessionConfig)
	if err != nil || s.ReceiveWith(remote, local, pkt) != nil || !m.add(k, &session{Session: s}) {
		return
	}
	go func() {
		if s.Accept() != nil {
			return
		}
		select {
		case m.accepted <- s:
		case <-m.done:
			s.Close()
		}
	}()
}

func (m *MultiClient) AcceptSession() (*ncp.Session, error) {
	select {
	case s := <-m.accepted:
		return s, nil
	case <-m.done:
		return nil, ErrClosed
	}
}

// Listen accepts sessions from the remote addresses that match one of the patterns addrs
// (none: DefaultSessionAllowAddr).
func (m *MultiClient) Listen(addrs *StringArray) error {
	pats := []string{DefaultSessionAllowAddr}
	if addrs.Len() > 0 {
		pats = addrs.elems
	}
	var res []*regexp.Regexp
	for _, p := range pats {
		re, err := regexp.Compile(p)
		if err != nil {
			return err
		}
		res = append(res, re)
	}
	m.mu.Lock()
	m.allow = res
	m.mu.Unlock()
	return nil
}

func (m *MultiClient) DialSession(address string) (*ncp.Session, error) {
	return m.DialWithConfig(address, nil)
}

// DialWithConfig dials a session to the multi-client at the base address; it fails with
// ErrAddrNotAllowed when refused, or context.DeadlineExceeded after DialTimeout ms.
func (m *MultiClient) DialWithConfig(address string, config *DialConfig) (*ncp.Session, error) {
	config, _ = MergeDialConfig(m.config.SessionConfig, config)
	id, _ := RandomBytes(SessionIDSize)
	s, err := m.newSession(address, string(id), m.ids, config.SessionConfig)
	if err != nil {
		return nil, err
	}
	ctx, refuse := context.WithCancelCause(context.Background())
	defer refuse(nil)
	ss := &session{Session: s, refuse: refuse}
	m.add(sessionKey{address, string(id)}, ss)
	if config.DialTimeout > 0 {
		var cancel context.CancelFunc
		ctx, cancel = context.WithTimeout(ctx, time.Duration(config.DialTimeout)*time.Millisecond)
		defer cancel()
	}
	if err = s.Dial(ctx); err != nil {
		m.mu.Lock()
		ss.keep = time.Now().Add(time.Minute)
		m.mu.Unlock()
		s.Close()
		if cause := context.Cause(ctx); cause != nil {
			err = cause
		}
		return nil, err
	}
	return s, nil
}
