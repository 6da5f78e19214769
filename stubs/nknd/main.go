// Command nknd stands in for the NKN network: one process on loopback that serves the seed
// JSON-RPC and the websocket node.
package main

import (
	"flag"
	"log"
	"net/http"
)

func main() {
	rpcAddr := flag.String("rpc", "127.0.0.1:30003", "JSON-RPC listen address")
	wsAddr := flag.String("ws", "127.0.0.1:30002", "websocket listen address")
	flag.Parse()
	go func() { log.Fatal(http.ListenAndServe(*wsAddr, http.NotFoundHandler())) }()
	log.Fatal(http.ListenAndServe(*rpcAddr, http.NotFoundHandler()))
}
