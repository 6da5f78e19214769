// Package transaction stands in for the NKN transaction message: an unsigned transaction and the
// programs that sign it, in protobuf wire form.
package transaction

import (
	"bytes"
	"crypto/ed25519"
	"crypto/sha256"
	"encoding/json"
	"errors"

	"nkn-java/stubs/internal/chain"
)

// Transaction's fields have types gobind does not bind, so Java sees none of them.
type Transaction struct {
	UnsignedTx *chain.UnsignedTx
	Programs   []*chain.Program
}

func (t *Transaction) GetInfo() ([]byte, error) {
	if t.UnsignedTx == nil {
		return nil, errors.New("empty transaction")
	}
	p, err := chain.DecodePayload(t.UnsignedTx.Payload)
	if err != nil {
		return nil, err
	}
	return json.Marshal(map[string]any{"unsignedTx": t.UnsignedTx, "payload": p, "programs": t.Programs})
}

// GetMessage is the unsigned transaction's encoding, whose sha256 the programs sign.
func (t *Transaction) GetMessage() []byte {
	return chain.Marshal(t.UnsignedTx)
}

func (t *Transaction) Marshal() ([]byte, error) {
	return chain.Marshal(t), nil
}

func (t *Transaction) ProtoMessage() {}

func (t *Transaction) Reset() {
	*t = Transaction{}
}

func (t *Transaction) String() string {
	b, err := t.GetInfo()
	if err != nil {
		return "{}"
	}
	return string(b)
}

func (t *Transaction) Unmarshal(buf []byte) error {
	return chain.Unmarshal(buf, t)
}

// VerifySignature checks that every program is a signature, by the payload's signer, of the
// unsigned transaction.
func (t *Transaction) VerifySignature() error {
	if t.UnsignedTx == nil || len(t.Programs) == 0 {
		return errors.New("transaction is not signed")
	}
	p, err := chain.DecodePayload(t.UnsignedTx.Payload)
	if err != nil {
		return err
	}
	h := sha256.Sum256(t.GetMessage())
	for _, prog := range t.Programs {
		c := prog.Code
		if len(c) != 34 || !bytes.Equal(c, chain.SignatureProgram(c[1:33])) ||
			!bytes.Equal(chain.ProgramHash(c), chain.Signer(p)) {
			return errors.New("transaction is not signed by its sender")
		}
		if !ed25519.Verify(c[1:33], h[:], prog.Parameter) {
			return errors.New("invalid transaction signature")
		}
	}
	return nil
}

// XXX_DiscardUnknown does nothing: unknown fields are dropped when decoding.
func (t *Transaction) XXX_DiscardUnknown() {}

func (t *Transaction) XXX_Marshal(b []byte, deterministic bool) ([]byte, error) {
	return append(bytes.Clone(b), chain.Marshal(t)...), nil
}

func (t *Transaction) XXX_Size() int {
	return len(chain.Marshal(t))
}

func (t *Transaction) XXX_Unmarshal(buf []byte) error {
	return t.Unmarshal(buf)
}

const TransactionNonceLength = 32
