// Package reedsolomon stands in for the Go library behind the Java reedsolomon package: a gobind
// wrapper of github.com/klauspost/reedsolomon with BytesArray shards.
package reedsolomon

import (
	"bytes"

	rs "github.com/klauspost/reedsolomon"
)

// Error values of the underlying package.
var (
	ErrInvShardNum         = rs.ErrInvShardNum
	ErrInvalidInput        = rs.ErrInvalidInput
	ErrMaxShardNum         = rs.ErrMaxShardNum
	ErrReconstructMismatch = rs.ErrReconstructMismatch
	ErrReconstructRequired = rs.ErrReconstructRequired
	ErrShardNoData         = rs.ErrShardNoData
	ErrShardSize           = rs.ErrShardSize
	ErrShortData           = rs.ErrShortData
	ErrTooFewShards        = rs.ErrTooFewShards
)

// StreamReadError is returned when a read error is encountered on a stream.
type StreamReadError struct {
	Err    error
	Stream int
}

func (s StreamReadError) Error() string {
	return rs.StreamReadError{Err: s.Err, Stream: s.Stream}.Error()
}
func (s StreamReadError) String() string { return s.Error() }

// StreamWriteError is returned when a write error is encountered on a stream.
type StreamWriteError struct {
	Err    error
	Stream int
}

func (s StreamWriteError) Error() string {
	return rs.StreamWriteError{Err: s.Err, Stream: s.Stream}.Error()
}
func (s StreamWriteError) String() string { return s.Error() }

// StreamEncoder is the stream form of the encoder; its methods take io types and are not bound.
type StreamEncoder interface {
	rs.StreamEncoder
}

// BytesArray is for passing two-dimensional byte array. Java byte arrays handed in are only
// borrowed for the call, so the elements kept are copies.
type BytesArray struct {
	elems [][]byte
}

// NewBytesArray returns a byte array of length 0, with room for n elements.
func NewBytesArray(n int) *BytesArray { return &BytesArray{elems: make([][]byte, 0, n)} }

func (ba *BytesArray) Append(elem []byte)     { ba.elems = append(ba.elems, bytes.Clone(elem)) }
func (ba *BytesArray) Get(i int) []byte       { return ba.elems[i] }
func (ba *BytesArray) Len() int               { return len(ba.elems) }
func (ba *BytesArray) Set(i int, elem []byte) { ba.elems[i] = bytes.Clone(elem) }
func (ba *BytesArray) SetNil(i int)           { ba.elems[i] = nil }

// Encoder is an erasure encoder over BytesArray shards.
type Encoder interface {
	EncodeBytesArray(shards *BytesArray) error
	JoinBytesArray(dst []byte, shards *BytesArray) error
	ReconstructBytesArray(shards *BytesArray) error
	ReconstructDataBytesArray(shards *BytesArray) error
	SplitBytesArray(data []byte) (*BytesArray, error)
	UpdateBytesArray(shards *BytesArray, newDatashards *BytesArray) error
	VerifyBytesArray(shards *BytesArray) (bool, error)
}

type encoder struct{ rs.Encoder }

// NewDefault creates an encoder with the given numbers of data and parity shards.
func NewDefault(dataShards, parityShards int) (Encoder, error) {
	e, err := rs.New(dataShards, parityShards)
	if err != nil {
		return nil, err
	}
	return &encoder{e}, nil
}

func (e *encoder) EncodeBytesArray(shards *BytesArray) error { return e.Encode(shards.elems) }

func (e *encoder) JoinBytesArray(dst []byte, shards *BytesArray) error {
	var b bytes.Buffer
	if err := e.Join(&b, shards.elems, len(dst)); err != nil {
		return err
	}
	copy(dst, b.Bytes())
	return nil
}

func (e *encoder) ReconstructBytesArray(shards *BytesArray) error { return e.Reconstruct(shards.elems) }

func (e *encoder) ReconstructDataBytesArray(shards *BytesArray) error {
	return e.ReconstructData(shards.elems)
}

func (e *encoder) SplitBytesArray(data []byte) (*BytesArray, error) {
	shards, err := e.Split(bytes.Clone(data))
	if err != nil {
		return nil, err
	}
	return &BytesArray{elems: shards}, nil
}

func (e *encoder) UpdateBytesArray(shards *BytesArray, newDatashards *BytesArray) error {
	return e.Update(shards.elems, newDatashards.elems)
}

func (e *encoder) VerifyBytesArray(shards *BytesArray) (bool, error) { return e.Verify(shards.elems) }
