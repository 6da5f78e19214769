// Package chain stands in for the NKN chain's shared rules, used by the bound packages and by the
// stand-in node alike: addresses and program hashes.
package chain

import (
	"bytes"
	"crypto/sha256"
	"errors"

	"github.com/mr-tron/base58"
	"golang.org/x/crypto/ripemd160"
)

// addressPrefix makes every wallet address start with "NKN".
var addressPrefix = []byte{0x02, 0xb8, 0x25}

// ErrInvalidAddress is returned for a wallet address that does not decode or check.
var ErrInvalidAddress = errors.New("invalid wallet address")

// SignatureProgram is the program code that a public key's signature is checked against.
func SignatureProgram(pubKey []byte) []byte {
	code := append([]byte{byte(len(pubKey))}, pubKey...)
	return append(code, 0xac)
}

// ProgramHash is the 20-byte hash that names the owner of a program's code.
func ProgramHash(code []byte) []byte {
	h := sha256.Sum256(code)
	r := ripemd160.New()
	r.Write(h[:])
	return r.Sum(nil)
}

func checksum(b []byte) []byte {
	h := sha256.Sum256(b)
	h = sha256.Sum256(h[:])
	return h[:4]
}

// HashToAddress encodes a program hash as a wallet address.
func HashToAddress(programHash []byte) string {
	b := append(append([]byte{}, addressPrefix...), programHash...)
	return base58.Encode(append(b, checksum(b)...))
}

// PubKeyToAddress is the wallet address of a public key.
func PubKeyToAddress(pubKey []byte) string {
	return HashToAddress(ProgramHash(SignatureProgram(pubKey)))
}

// AddressToHash checks a wallet address and returns its program hash.
func AddressToHash(addr string) ([]byte, error) {
	b, err := base58.Decode(addr)
	if err != nil || len(b) != len(addressPrefix)+20+4 || !bytes.HasPrefix(b, addressPrefix) {
		return nil, ErrInvalidAddress
	}
	if !bytes.Equal(checksum(b[:len(b)-4]), b[len(b)-4:]) {
		return nil, ErrInvalidAddress
	}
	return b[len(addressPrefix) : len(b)-4], nil
}
