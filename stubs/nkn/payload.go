// The message payload stands in for the NKN client's end-to-end payload: type, message ID, data,
// reply-to ID and no-reply flag, serialized as JSON and sealed with nacl box between the sender's
// and the receiver's keys, converted from ed25519 to curve25519.
package nkn

import (
	"crypto/rand"
	"crypto/sha512"
	"encoding/json"

	"filippo.io/edwards25519"
	"golang.org/x/crypto/nacl/box"
)

type payload struct {
	Type      int32  `json:"type"`
	MessageID []byte `json:"id"`
	Data      []byte `json:"data,omitempty"`
	ReplyToID []byte `json:"replyTo,omitempty"`
	NoReply   bool   `json:"noReply,omitempty"`
}

// curvePrivKey is the curve25519 private key of an ed25519 seed.
func curvePrivKey(seed []byte) *[32]byte {
	h := sha512.Sum512(seed)
	h[0] &= 248
	h[31] = h[31]&127 | 64
	k := new([32]byte)
	copy(k[:], h[:])
	return k
}

// curvePubKey is the curve25519 public key of the client address addr.
func curvePubKey(addr string) (*[32]byte, error) {
	pub, err := ClientAddrToPubKey(addr)
	if err != nil {
		return nil, err
	}
	p, err := new(edwards25519.Point).SetBytes(pub)
	if err != nil {
		return nil, ErrInvalidPubkey
	}
	k := new([32]byte)
	copy(k[:], p.BytesMontgomery())
	return k, nil
}

// seal serializes p for dest: a flag byte, then the JSON either plain or as nonce and box.
func (c *Client) seal(dest string, p *payload, encrypt bool) ([]byte, error) {
	b, err := json.Marshal(p)
	if err != nil || !encrypt {
		return append([]byte{0}, b...), err
	}
	peer, err := curvePubKey(dest)
	if err != nil {
		return nil, err
	}
	var nonce [24]byte
	rand.Read(nonce[:])
	return box.Seal(append([]byte{1}, nonce[:]...), b, &nonce, peer, c.curveKey), nil
}

// open is the inverse of seal for a payload from src; it also tells whether it was encrypted.
func (c *Client) open(src string, b []byte) (*payload, bool, error) {
	if len(b) == 0 {
		return nil, false, ErrDecryptFailed
	}
	encrypted, b := b[0] == 1, b[1:]
	if encrypted {
		peer, err := curvePubKey(src)
		if err != nil || len(b) < 24 {
			return nil, true, ErrDecryptFailed
		}
		var nonce [24]byte
		copy(nonce[:], b)
		var ok bool
		if b, ok = box.Open(nil, b[24:], &nonce, peer, c.curveKey); !ok {
			return nil, true, ErrDecryptFailed
		}
	}
	p := new(payload)
	if json.Unmarshal(b, p) != nil {
		return nil, encrypted, ErrDecryptFailed
	}
	return p, encrypted, nil
}
