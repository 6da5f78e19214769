// Command nknd stands in for the NKN network: one process on loopback that serves the seed
// JSON-RPC and the websocket node.
package main

import (
	"encoding/json"
	"flag"
	"log"
	"net/http"
	"time"
)

var (
	rpcAddr = flag.String("rpc", "127.0.0.1:30003", "JSON-RPC listen address")
	wsAddr  = flag.String("ws", "127.0.0.1:30002", "websocket listen address")
	block   = flag.Duration("block", time.Second, "block interval")
)

// rpcError is a JSON-RPC error with its code.
type rpcError struct {
	Code    int32  `json:"code"`
	Message string `json:"message"`
}

func (e *rpcError) Error() string { return e.Message }

// methods holds the JSON-RPC methods, registered by the files that serve them.
var methods = map[string]func(params json.RawMessage) (any, error){}

func serveRPC(w http.ResponseWriter, r *http.Request) {
	var req struct {
		ID     any             `json:"id"`
		Method string          `json:"method"`
		Params json.RawMessage `json:"params"`
	}
	resp := map[string]any{"jsonrpc": "2.0"}
	var result any
	err := json.NewDecoder(r.Body).Decode(&req)
	if err == nil {
		resp["id"] = req.ID
		if m, ok := methods[req.Method]; ok {
			result, err = m(req.Params)
		} else {
			err = &rpcError{-32601, "method not found: " + req.Method}
		}
	}
	if err != nil {
		e, ok := err.(*rpcError)
		if !ok {
			e = &rpcError{-32000, err.Error()}
		}
		resp["error"] = e
	} else {
		resp["result"] = result
	}
	w.Header().Set("Content-Type", "application/json")
	json.NewEncoder(w).Encode(resp)
}

func main() {
	flag.Func("fund", "ADDRESS=AMOUNT starting balance in NKN (repeatable)", fund)
	flag.Parse()
	go makeBlocks()
	go func() { log.Fatal(http.ListenAndServe(*wsAddr, http.HandlerFunc(serveWS))) }()
	log.Fatal(http.ListenAndServe(*rpcAddr, http.HandlerFunc(serveRPC)))
}
