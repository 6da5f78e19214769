// The chain side of the stand-in node: an in-memory ledger of balances, nonces, names and topic
// subscriptions keyed by wallet address, a pool of pending transactions, and a block every -block
// interval that applies the valid ones, checked at the height they were taken at, and raises the
// height. The JSON-RPC queries read it.
package main

import (
	"bytes"
	"crypto/ed25519"
	"crypto/sha256"
	"encoding/hex"
	"encoding/json"
	"errors"
	"fmt"
	"net"
	"slices"
	"sort"
	"strconv"
	"strings"
	"sync"
	"time"

	"nkn-java/stubs/internal/chain"
	"nkn-java/stubs/transaction"
)

// Error codes of the chain's JSON-RPC errors.
const (
	codeInvalidParams       = -32602
	codeInvalidTx           = 40001
	codeBadNonce            = 40002
	codeInsufficientBalance = 40003
	codeRefused             = 40004 // the payload does not apply to the ledger
)

const nameBlocks = 1000000 // how long a registered name lasts

type name struct {
	registrant []byte
	expiresAt  uint32
}

type subscription struct {
	meta      string
	expiresAt uint32
}

// pending is a pool transaction with its decoded payload, signer address and cost.
type pending struct {
	tx      *transaction.Transaction
	payload any
	sender  string
	cost    int64
}

var (
	mu       sync.Mutex // guards everything below
	height   uint32
	balances = map[string]int64{}
	nonces   = map[string]uint64{}
	names    = map[string]*name{}
	subs     = map[string]map[string]*subscription{} // topic → identifier.pubkeyhex → subscription
	pool     []*pending

	nodePub, nodeKey, _ = ed25519.GenerateKey(nil) // the node's identity
	started             = time.Now()
)

func rpcErr(code int32, format string, a ...any) error {
	return &rpcError{code, fmt.Sprintf(format, a...)}
}

// fund is the -fund flag: ADDRESS=AMOUNT, AMOUNT in NKN.
func fund(s string) error {
	addr, amount, _ := strings.Cut(s, "=")
	v, ok := chain.ParseAmount(amount)
	if _, err := chain.AddressToHash(addr); err != nil || !ok {
		return errors.New("want ADDRESS=AMOUNT")
	}
	balances[addr] += v
	return nil
}

func subscriber(identifier string, pubKey []byte) string {
	if identifier == "" {
		return hex.EncodeToString(pubKey)
	}
	return identifier + "." + hex.EncodeToString(pubKey)
}

// effect checks a payload against the ledger and returns what it costs its signer beside the fee
// and the change it makes. One case per payload type.
func effect(p any) (int64, func(), error) {
	switch p := p.(type) {
	case *chain.TransferAsset:
		if len(p.Recipient) != 20 || p.Amount < 0 {
			return 0, nil, rpcErr(codeRefused, "invalid transfer")
		}
		to := chain.HashToAddress(p.Recipient)
		return p.Amount, func() { balances[to] += p.Amount }, nil
	case *chain.RegisterName:
		if p.Name == "" || names[p.Name] != nil {
			return 0, nil, rpcErr(codeRefused, "name %q is not free", p.Name)
		}
		return p.Fee, func() { names[p.Name] = &name{p.Registrant, height + 1 + nameBlocks} }, nil
	case *chain.TransferName:
		if n := names[p.Name]; n != nil && bytes.Equal(n.registrant, p.Registrant) && len(p.Recipient) == ed25519.PublicKeySize {
			return 0, func() { n.registrant = p.Recipient }, nil
		}
		return 0, nil, rpcErr(codeRefused, "cannot transfer name %q", p.Name)
	case *chain.DeleteName:
		if n := names[p.Name]; n != nil && bytes.Equal(n.registrant, p.Registrant) {
			return 0, func() { delete(names, p.Name) }, nil
		}
		return 0, nil, rpcErr(codeRefused, "name %q is not the signer's", p.Name)
	case *chain.Subscribe:
		if p.Topic == "" || p.Duration == 0 {
			return 0, nil, rpcErr(codeRefused, "invalid subscription")
		}
		return 0, func() {
			if subs[p.Topic] == nil {
				subs[p.Topic] = map[string]*subscription{}
			}
			subs[p.Topic][subscriber(p.Identifier, p.Subscriber)] = &subscription{p.Meta, height + 1 + p.Duration}
		}, nil
	case *chain.Unsubscribe:
		key := subscriber(p.Identifier, p.Subscriber)
		if subs[p.Topic][key] == nil {
			return 0, nil, rpcErr(codeRefused, "%s is not subscribed to %q", key, p.Topic)
		}
		return 0, func() { delete(subs[p.Topic], key) }, nil
	case *chain.NanoPay:
		return nanoPay(p)
	}
	return 0, nil, rpcErr(codeRefused, "unsupported payload")
}

// check returns the change a transaction makes if its signer can pay it on top of spent.
func check(e *pending, spent int64) (func(), error) {
	cost, change, err := effect(e.payload)
	if err != nil {
		return nil, err
	}
	e.cost = cost + e.tx.UnsignedTx.Fee
	if cost < 0 || e.tx.UnsignedTx.Fee < 0 {
		return nil, rpcErr(codeRefused, "negative amount")
	}
	if e.cost+spent > balances[e.sender] {
		return nil, rpcErr(codeInsufficientBalance, "insufficient balance")
	}
	return change, nil
}

// makeBlocks makes a block every -block interval.
func makeBlocks() {
	for range time.Tick(*block) {
		mu.Lock()
		sort.SliceStable(pool, func(i, j int) bool { return pool[i].tx.UnsignedTx.Nonce < pool[j].tx.UnsignedTx.Nonce })
		for _, e := range pool {
			if usesNonce(e) && e.tx.UnsignedTx.Nonce != nonces[e.sender] {
				continue
			}
			if change, err := check(e, 0); err == nil {
				balances[e.sender] -= e.cost
				change()
			}
			if usesNonce(e) { // taken even by one that no longer applies, so the sender's next ones do
				nonces[e.sender]++
			}
		}
		pool = nil
		height++
		for _, m := range subs {
			for k, s := range m {
				if s.expiresAt <= height {
					delete(m, k)
				}
			}
		}
		for k, n := range names {
			if n.expiresAt <= height {
				delete(names, k)
			}
		}
		mu.Unlock()
	}
}

// sendRawTransaction puts a valid transaction in the pool and returns its hash.
func sendRawTransaction(a *args) (any, error) {
	b, err := hex.DecodeString(a.Tx)
	tx := &transaction.Transaction{}
	if err == nil {
		err = tx.Unmarshal(b)
	}
	if err == nil {
		err = tx.VerifySignature()
	}
	if err != nil {
		return nil, rpcErr(codeInvalidTx, "invalid transaction: %v", err)
	}
	e := &pending{tx: tx}
	e.payload, _ = chain.DecodePayload(tx.UnsignedTx.Payload)
	e.sender = chain.HashToAddress(chain.Signer(e.payload))
	old := pool
	if np, ok := e.payload.(*chain.NanoPay); ok { // its total replaces that of its channel in the pool
		pool = slices.DeleteFunc(slices.Clone(pool), func(p *pending) bool {
			q, ok := p.payload.(*chain.NanoPay)
			return ok && channel(q) == channel(np)
		})
	}
	nonce, spent := inPool(e.sender)
	if usesNonce(e) && tx.UnsignedTx.Nonce != nonce {
		return nil, rpcErr(codeBadNonce, "nonce %d, want %d", tx.UnsignedTx.Nonce, nonce)
	}
	if _, err := check(e, spent); err != nil {
		pool = old
		return nil, err
	}
	pool = append(pool, e)
	h := sha256.Sum256(tx.GetMessage())
	return hex.EncodeToString(h[:]), nil
}

// inPool gives addr's next nonce, counting its pool transactions, and what those cost it.
func inPool(addr string) (nonce uint64, spent int64) {
	nonce = nonces[addr]
	for _, p := range pool {
		if p.sender == addr {
			if usesNonce(p) {
				nonce++
			}
			spent += p.cost
		}
	}
	return nonce, spent
}

// args holds the params of every chain method.
type args struct {
	Address, Name, Topic, Subscriber, Tx string
	Offset, Limit                        int
	Meta, TxPool                         bool
}

func port(addr string) int {
	_, p, _ := net.SplitHostPort(addr)
	n, _ := strconv.Atoi(p)
	return n
}

func wsNode(a *args) (any, error) {
	return map[string]any{"addr": *wsAddr, "rpcAddr": *rpcAddr, "pubkey": hex.EncodeToString(nodePub), "id": nodeID()}, nil
}

func nodeID() string {
	h := sha256.Sum256(nodePub)
	return hex.EncodeToString(h[:])
}

func init() {
	chainMethods := map[string]func(a *args) (any, error){
		"sendrawtransaction": sendRawTransaction,
		"getwsaddr":          wsNode,
		"getwssaddr":         wsNode,
		"getlatestblockheight": func(a *args) (any, error) {
			return height, nil
		},
		"getbalancebyaddr": func(a *args) (any, error) {
			return map[string]string{"amount": chain.FormatAmount(balances[a.Address])}, nil
		},
		"getnoncebyaddr": func(a *args) (any, error) {
			n, _ := inPool(a.Address)
			return map[string]uint64{"nonce": nonces[a.Address], "nonceInTxPool": n}, nil
		},
		"getregistrant": func(a *args) (any, error) {
			r := map[string]any{"registrant": "", "expiresAt": 0}
			if n := names[a.Name]; n != nil {
				r["registrant"], r["expiresAt"] = hex.EncodeToString(n.registrant), n.expiresAt
			}
			return r, nil
		},
		"getsubscription": func(a *args) (any, error) {
			s := subs[a.Topic][a.Subscriber]
			if s == nil {
				s = &subscription{}
			}
			return map[string]any{"meta": s.meta, "expiresAt": s.expiresAt}, nil
		},
		"getsubscriberscount": func(a *args) (any, error) {
			return len(subs[a.Topic]), nil
		},
		"getsubscribers": func(a *args) (any, error) {
			keys := make([]string, 0, len(subs[a.Topic]))
			for k := range subs[a.Topic] {
				keys = append(keys, k)
			}
			sort.Strings(keys)
			keys = keys[min(max(a.Offset, 0), len(keys)):]
			if a.Limit > 0 {
				keys = keys[:min(a.Limit, len(keys))]
			}
			meta := func(m string) string {
				if a.Meta {
					return m
				}
				return ""
			}
			r, inPool := map[string]string{}, map[string]string{}
			for _, k := range keys {
				r[k] = meta(subs[a.Topic][k].meta)
			}
			for _, e := range pool {
				if p, ok := e.payload.(*chain.Subscribe); ok && a.TxPool && p.Topic == a.Topic {
					inPool[subscriber(p.Identifier, p.Subscriber)] = meta(p.Meta)
				}
			}
			return map[string]any{"subscribers": r, "subscribersInTxPool": inPool}, nil
		},
		"getnodestate": func(a *args) (any, error) {
			return map[string]any{"addr": *wsAddr, "currTimeStamp": time.Now().Unix(), "height": height,
				"id": nodeID(), "jsonRpcPort": port(*rpcAddr), "publicKey": hex.EncodeToString(nodePub),
				"syncState": "PERSIST_FINISHED", "uptime": int(time.Since(started).Seconds()),
				"version": "nknd-stand-in", "websocketPort": port(*wsAddr)}, nil
		},
	}
	for k, f := range chainMethods {
		methods[k] = func(params json.RawMessage) (any, error) {
			a := &args{}
			if len(params) > 0 && json.Unmarshal(params, a) != nil {
				return nil, rpcErr(codeInvalidParams, "invalid params")
			}
			mu.Lock()
			defer mu.Unlock()
			return f(a)
		}
	}
}
