// NanoPayClaimer stands in for the SDK's nano pay claimer: it checks the nano pay transactions a
// payer sends, keeps the latest of the current channel, and sends it to the chain (flush) by hand,
// every claim interval and on close.
package nkn

import (
	"bytes"
	"errors"
	"sync"
	"time"

	"nkn-java/stubs/internal/chain"
	"nkn-java/stubs/transaction"
)

type NanoPayClaimer struct {
	w         *Wallet
	recipient string
	to        []byte // recipient program hash
	minFlush  int64
	onError   *OnError
	stop      chan struct{}
	mu        sync.Mutex
	open      bool // false for a claimer made by Java's __New: it acts closed
	tx        *transaction.Transaction
	np        *chain.NanoPay // tx's payload
	flushed   int64          // the channel's total last sent to the chain
}

// NewNanoPayClaimer makes a claimer for the recipient address that flushes every claimIntervalMs
// (not at all when not positive) once the total has grown by minFlushAmount, reporting failures to
// onError (may be nil).
func (w *Wallet) NewNanoPayClaimer(recipient string, claimIntervalMs int32, minFlushAmount string, onError *OnError) (*NanoPayClaimer, error) {
	to, err := chain.AddressToHash(recipient)
	if err != nil {
		return nil, err
	}
	m, err := optAmount(minFlushAmount)
	if err != nil {
		return nil, err
	}
	n := &NanoPayClaimer{w: w, recipient: recipient, to: to, minFlush: m.data, onError: onError,
		stop: make(chan struct{}), open: true}
	if claimIntervalMs > 0 {
		go n.flushEvery(time.Duration(claimIntervalMs) * time.Millisecond)
	}
	return n, nil
}

func (n *NanoPayClaimer) flushEvery(d time.Duration) {
	t := time.NewTicker(d)
	defer t.Stop()
	for {
		select {
		case <-n.stop:
			return
		case <-t.C:
			if err := n.Flush(); err != nil && err != ErrNanoPayClosed && n.onError != nil {
				n.onError.receive(err)
			}
		}
	}
}

// Amount is the running total of the current channel.
func (n *NanoPayClaimer) Amount() *Amount {
	n.mu.Lock()
	defer n.mu.Unlock()
	if n.np == nil {
		return &Amount{}
	}
	return &Amount{n.np.Amount}
}

// Claim takes a nano pay transaction to this recipient, signed and not expired, that raises the
// current channel's total; one of another channel only once the current one is flushed or expired.
// The payer's balance must cover the total not yet flushed plus the fee. It returns the total.
func (n *NanoPayClaimer) Claim(txn *transaction.Transaction) (*Amount, error) {
	n.mu.Lock()
	defer n.mu.Unlock()
	if !n.open {
		return nil, ErrNanoPayClosed
	}
	var p any
	if txn != nil && txn.UnsignedTx != nil {
		p, _ = chain.DecodePayload(txn.UnsignedTx.Payload)
	}
	np, ok := p.(*chain.NanoPay)
	if !ok {
		return nil, ErrNotNanoPay
	}
	if !bytes.Equal(np.Recipient, n.to) {
		return nil, ErrWrongRecipient
	}
	if err := txn.VerifySignature(); err != nil {
		return nil, err
	}
	h, err := n.w.GetHeight()
	if err != nil {
		return nil, err
	}
	if np.NanoPayExpiration <= uint32(h) {
		return nil, ErrExpiredNanoPay
	}
	if np.TxnExpiration <= uint32(h) {
		return nil, ErrExpiredNanoPayTxn
	}
	cur, flushed := n.np, n.flushed
	if cur == nil || cur.ID != np.ID || !bytes.Equal(cur.Sender, np.Sender) {
		if cur != nil && flushed < cur.Amount && cur.NanoPayExpiration > uint32(h) {
			return nil, errors.New("another nano pay channel is not flushed yet")
		}
		flushed = 0
	} else if np.Amount <= cur.Amount {
		return nil, errors.New("nano pay amount does not grow")
	}
	bal, err := GetBalance(chain.HashToAddress(np.Sender), n.w.config)
	if err != nil {
		return nil, err
	}
	if bal.data < np.Amount-flushed+txn.UnsignedTx.Fee {
		return nil, ErrInsufficientBalance
	}
	b, _ := txn.Marshal()
	n.tx = &transaction.Transaction{}
	n.tx.Unmarshal(b) // a copy: Java may reuse txn
	n.np, n.flushed = np, flushed
	return &Amount{np.Amount}, nil
}

// Close flushes, then stops the claimer; it stays closed even if that flush fails.
func (n *NanoPayClaimer) Close() error {
	n.mu.Lock()
	defer n.mu.Unlock()
	if !n.open {
		return nil
	}
	n.open = false
	close(n.stop)
	return n.flush()
}

func (n *NanoPayClaimer) Flush() error {
	n.mu.Lock()
	defer n.mu.Unlock()
	if !n.open {
		return ErrNanoPayClosed
	}
	return n.flush()
}

// flush sends the latest transaction when its total exceeds the last flushed one by at least
// minFlush (and by something).
func (n *NanoPayClaimer) flush() error {
	if n.np == nil || n.np.Amount-n.flushed < max(n.minFlush, 1) {
		return nil
	}
	if _, err := n.w.SendRawTransaction(n.tx); err != nil {
		return err
	}
	n.flushed = n.np.Amount
	return nil
}

func (n *NanoPayClaimer) IsClosed() bool {
	n.mu.Lock()
	defer n.mu.Unlock()
	return !n.open
}

func (n *NanoPayClaimer) Recipient() string {
	return n.recipient
}
