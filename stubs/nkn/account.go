// Account stands in for the SDK's account: an ed25519 key pair from a 32-byte seed, its wallet
// address, and the client address helpers.
package nkn

import (
	"crypto/ed25519"
	"crypto/rand"
	"encoding/hex"
	"errors"
	"strings"

	"nkn-java/stubs/internal/chain"
)

type Account struct {
	key ed25519.PrivateKey
}

// ClientAddrToPubKey gets the public key from a client address "identifier.pubkeyhex" or "pubkeyhex".
func ClientAddrToPubKey(addr string) ([]byte, error) {
	pk, err := hex.DecodeString(addr[strings.LastIndexByte(addr, '.')+1:])
	if err != nil {
		return nil, ErrInvalidPubkey
	}
	if len(pk) != ed25519.PublicKeySize {
		return nil, ErrInvalidPubkeySize
	}
	return pk, nil
}

func ClientAddrToWalletAddr(addr string) (string, error) {
	pk, err := ClientAddrToPubKey(addr)
	if err != nil {
		return "", err
	}
	return chain.PubKeyToAddress(pk), nil
}

// NewAccount makes the account of a 32-byte seed, or of a random one when seed is empty.
func NewAccount(seed []byte) (*Account, error) {
	if len(seed) == 0 {
		seed = make([]byte, ed25519.SeedSize)
		rand.Read(seed)
	}
	if len(seed) != ed25519.SeedSize {
		return nil, errors.New("seed must be 32 bytes")
	}
	return &Account{ed25519.NewKeyFromSeed(seed)}, nil
}

func PubKeyToWalletAddr(publicKey []byte) (string, error) {
	if len(publicKey) != ed25519.PublicKeySize {
		return "", ErrInvalidPubkeySize
	}
	return chain.PubKeyToAddress(publicKey), nil
}

func RandomBytes(length int) ([]byte, error) {
	if length < 0 {
		return nil, errors.New("negative length")
	}
	b := make([]byte, length)
	rand.Read(b)
	return b, nil
}

func VerifyWalletAddress(walletAddr string) error {
	_, err := chain.AddressToHash(walletAddr)
	return err
}

func (a *Account) PrivKey() []byte {
	return append([]byte{}, a.key...)
}

func (a *Account) PubKey() []byte {
	return a.key.Public().(ed25519.PublicKey)
}

func (a *Account) Seed() []byte {
	return a.key.Seed()
}

func (a *Account) WalletAddress() string {
	return chain.PubKeyToAddress(a.PubKey())
}

func (a *Account) sign(msg []byte) []byte {
	return ed25519.Sign(a.key, msg)
}
