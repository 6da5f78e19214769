// RPC stands in for the SDK's chain queries: JSON-RPC 2.0 over HTTP to the seed RPC servers.
package nkn

import (
	"bytes"
	"encoding/hex"
	"encoding/json"
	"errors"
	"math/rand/v2"
	"net/http"
	"time"

	"nkn-java/stubs/transaction"
)

// errorWithCode is a JSON-RPC error answered by a node; it is an ErrorWithCode.
type errorWithCode struct {
	err  string
	code int32
}

func (e *errorWithCode) Error() string { return e.err }
func (e *errorWithCode) Code() int32   { return e.code }

// rpcCall calls method on the config's seed servers (the default RPC config's when config is nil or
// names none), asking RPCConcurrency of them at a time with RPCTimeout ms each; the first answer
// wins, and its result is decoded into result.
func rpcCall(config RPCConfigInterface, method string, params map[string]any, result any) error {
	d := GetDefaultRPCConfig()
	if config == nil {
		config = d
	}
	seeds := config.RPCGetSeedRPCServerAddr()
	if seeds.Len() == 0 {
		seeds = d.SeedRPCServerAddr
	}
	addrs := append([]string{}, seeds.elems...)
	rand.Shuffle(len(addrs), func(i, j int) { addrs[i], addrs[j] = addrs[j], addrs[i] })
	n := max(int(config.RPCGetConcurrency()), 1)
	hc := &http.Client{Timeout: time.Duration(config.RPCGetRPCTimeout()) * time.Millisecond}
	body, _ := json.Marshal(map[string]any{"jsonrpc": "2.0", "id": 1, "method": method, "params": params})
	type answer struct {
		Result json.RawMessage
		Error  *struct {
			Code    int32
			Message string
		}
	}
	err := errors.New("no seed RPC server")
	for len(addrs) > 0 {
		batch := addrs[:min(n, len(addrs))]
		addrs = addrs[len(batch):]
		ch := make(chan any, len(batch))
		for _, addr := range batch {
			go func() {
				resp, err := hc.Post(addr, "application/json", bytes.NewReader(body))
				if err != nil {
					ch <- err
					return
				}
				defer resp.Body.Close()
				a := &answer{}
				if err := json.NewDecoder(resp.Body).Decode(a); err != nil {
					ch <- err
					return
				}
				ch <- a
			}()
		}
		for range batch {
			switch a := (<-ch).(type) {
			case error:
				err = a
			case *answer:
				if a.Error != nil {
					return &errorWithCode{a.Error.Message, a.Error.Code}
				}
				return json.Unmarshal(a.Result, result)
			}
		}
	}
	return err
}

func GetBalance(address string, config RPCConfigInterface) (*Amount, error) {
	var r struct{ Amount string }
	if err := rpcCall(config, "getbalancebyaddr", map[string]any{"address": address}, &r); err != nil {
		return nil, err
	}
	return NewAmount(r.Amount)
}

func GetHeight(config RPCConfigInterface) (int32, error) {
	var h int32
	return h, rpcCall(config, "getlatestblockheight", nil, &h)
}

func GetNodeState(config RPCConfigInterface) (*NodeState, error) {
	s := &NodeState{}
	return s, rpcCall(config, "getnodestate", nil, s)
}

func GetNonce(address string, txPool bool, config RPCConfigInterface) (int, error) {
	var r struct{ Nonce, NonceInTxPool int }
	err := rpcCall(config, "getnoncebyaddr", map[string]any{"address": address}, &r)
	if txPool {
		return r.NonceInTxPool, err
	}
	return r.Nonce, err
}

func GetRegistrant(name string, config RPCConfigInterface) (*Registrant, error) {
	r := &Registrant{}
	return r, rpcCall(config, "getregistrant", map[string]any{"name": name}, r)
}

func GetSubscribers(topic string, offset int, limit int, meta bool, txPool bool, config RPCConfigInterface) (*Subscribers, error) {
	var r struct{ Subscribers, SubscribersInTxPool map[string]string }
	err := rpcCall(config, "getsubscribers", map[string]any{"topic": topic, "offset": offset, "limit": limit,
		"meta": meta, "txPool": txPool}, &r)
	if err != nil {
		return nil, err
	}
	return &Subscribers{&StringMap{r.Subscribers}, &StringMap{r.SubscribersInTxPool}}, nil
}

func GetSubscribersCount(topic string, config RPCConfigInterface) (int, error) {
	var n int
	return n, rpcCall(config, "getsubscriberscount", map[string]any{"topic": topic}, &n)
}

func GetSubscription(topic string, subscriber string, config RPCConfigInterface) (*Subscription, error) {
	s := &Subscription{}
	return s, rpcCall(config, "getsubscription", map[string]any{"topic": topic, "subscriber": subscriber}, s)
}

func GetWsAddr(address string, config RPCConfigInterface) (*Node, error) {
	n := &Node{}
	return n, rpcCall(config, "getwsaddr", map[string]any{"address": address}, n)
}

func GetWssAddr(address string, config RPCConfigInterface) (*Node, error) {
	n := &Node{}
	return n, rpcCall(config, "getwssaddr", map[string]any{"address": address}, n)
}

// SendRawTransaction sends a signed transaction and returns its hash.
func SendRawTransaction(txn *transaction.Transaction, config RPCConfigInterface) (string, error) {
	b, err := txn.Marshal()
	var hash string
	if err == nil {
		err = rpcCall(config, "sendrawtransaction", map[string]any{"tx": hex.EncodeToString(b)}, &hash)
	}
	return hash, err
}
