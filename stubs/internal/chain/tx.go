// Tx stands in for the NKN chain's protobuf messages: unsigned transactions, programs and the
// payloads, in protobuf wire form with field numbers in declaration order.
package chain

import (
	"bytes"
	"errors"
	"reflect"

	"google.golang.org/protobuf/encoding/protowire"
)

var errMalformed = errors.New("malformed protobuf message")

// UnsignedTx is the part of a transaction that its programs sign.
type UnsignedTx struct {
	Payload    *Payload
	Nonce      uint64
	Fee        int64
	Attributes []byte
}

// Payload is a typed, encoded payload; Type is the 1-based index in payloadTypes.
type Payload struct {
	Type int32
	Data []byte
}

// Program is a signer's code (SignatureProgram) and its signature.
type Program struct {
	Code      []byte
	Parameter []byte
}

// TransferAsset moves Amount base units between program hashes.
type TransferAsset struct {
	Sender    []byte
	Recipient []byte
	Amount    int64
}

// RegisterName, TransferName, DeleteName act on names; Registrant and Recipient are public keys.
type RegisterName struct {
	Registrant []byte
	Name       string
	Fee        int64
}

type TransferName struct {
	Registrant []byte
	Recipient  []byte
	Name       string
}

type DeleteName struct {
	Registrant []byte
	Name       string
}

// Subscribe and Unsubscribe act on the topic subscription of identifier.pubkeyhex.
type Subscribe struct {
	Subscriber []byte
	Identifier string
	Topic      string
	Duration   uint32
	Meta       string
}

type Unsubscribe struct {
	Subscriber []byte
	Identifier string
	Topic      string
}

// NanoPay carries the running total Amount of channel ID from Sender to Recipient (program hashes).
type NanoPay struct {
	Sender            []byte
	Recipient         []byte
	ID                uint64
	Amount            int64
	TxnExpiration     uint32
	NanoPayExpiration uint32
}

var payloadTypes = []any{&TransferAsset{}, &RegisterName{}, &TransferName{}, &DeleteName{},
	&Subscribe{}, &Unsubscribe{}, &NanoPay{}}

// NewPayload encodes one of the payload types above.
func NewPayload(p any) *Payload {
	for i, t := range payloadTypes {
		if reflect.TypeOf(t) == reflect.TypeOf(p) {
			return &Payload{int32(i + 1), Marshal(p)}
		}
	}
	return nil
}

// DecodePayload returns the payload as a pointer to its type.
func DecodePayload(p *Payload) (any, error) {
	if p == nil || p.Type < 1 || int(p.Type) > len(payloadTypes) {
		return nil, errors.New("unknown payload type")
	}
	v := reflect.New(reflect.TypeOf(payloadTypes[p.Type-1]).Elem()).Interface()
	return v, Unmarshal(p.Data, v)
}

// Signer is the program hash that must sign a payload: the sender's for transfers and nano pay,
// else that of the public key in the payload's first field.
func Signer(p any) []byte {
	switch p := p.(type) {
	case *TransferAsset:
		return p.Sender
	case *NanoPay:
		return p.Sender
	}
	return ProgramHash(SignatureProgram(reflect.ValueOf(p).Elem().Field(0).Bytes()))
}

// Marshal encodes a pointer to a struct of []byte, string, integer, struct pointer and slice of
// struct pointer fields; field i is number i+1, zero scalars are left out.
func Marshal(m any) []byte {
	v := reflect.ValueOf(m)
	if v.IsNil() {
		return nil
	}
	v = v.Elem()
	var b []byte
	for i := 0; i < v.NumField(); i++ {
		n, f := protowire.Number(i+1), v.Field(i)
		switch {
		case f.CanInt():
			b = appendVarint(b, n, uint64(f.Int()))
		case f.CanUint():
			b = appendVarint(b, n, f.Uint())
		case f.Kind() == reflect.String:
			if f.Len() > 0 {
				b = appendBytes(b, n, []byte(f.String()))
			}
		case f.Kind() == reflect.Pointer:
			if !f.IsNil() {
				b = appendBytes(b, n, Marshal(f.Interface()))
			}
		case f.Type().Elem().Kind() == reflect.Uint8:
			if f.Len() > 0 {
				b = appendBytes(b, n, f.Bytes())
			}
		default:
			for j := 0; j < f.Len(); j++ {
				b = appendBytes(b, n, Marshal(f.Index(j).Interface()))
			}
		}
	}
	return b
}

func appendVarint(b []byte, n protowire.Number, x uint64) []byte {
	if x == 0 {
		return b
	}
	return protowire.AppendVarint(protowire.AppendTag(b, n, protowire.VarintType), x)
}

func appendBytes(b []byte, n protowire.Number, x []byte) []byte {
	return protowire.AppendBytes(protowire.AppendTag(b, n, protowire.BytesType), x)
}

// Unmarshal decodes what Marshal encodes into the struct m points to, skipping unknown fields.
func Unmarshal(b []byte, m any) error {
	v := reflect.ValueOf(m).Elem()
	v.SetZero()
	for len(b) > 0 {
		num, typ, n := protowire.ConsumeTag(b)
		if n < 0 {
			return errMalformed
		}
		b = b[n:]
		n = protowire.ConsumeFieldValue(num, typ, b)
		if n < 0 {
			return errMalformed
		}
		data := b[:n]
		b = b[n:]
		if int(num) > v.NumField() {
			continue
		}
		f := v.Field(int(num) - 1)
		x, _ := protowire.ConsumeVarint(data)
		val, _ := protowire.ConsumeBytes(data)
		isInt := f.CanInt() || f.CanUint()
		switch {
		case isInt != (typ == protowire.VarintType) || !isInt && typ != protowire.BytesType:
			return errMalformed
		case f.CanInt():
			f.SetInt(int64(x))
		case f.CanUint():
			f.SetUint(x)
		case f.Kind() == reflect.String:
			f.SetString(string(val))
		case f.Kind() == reflect.Pointer:
			p := reflect.New(f.Type().Elem())
			if err := Unmarshal(val, p.Interface()); err != nil {
				return err
			}
			f.Set(p)
		case f.Type().Elem().Kind() == reflect.Uint8:
			f.SetBytes(bytes.Clone(val))
		default:
			p := reflect.New(f.Type().Elem().Elem())
			if err := Unmarshal(val, p.Interface()); err != nil {
				return err
			}
			f.Set(reflect.Append(f, p))
		}
	}
	return nil
}
