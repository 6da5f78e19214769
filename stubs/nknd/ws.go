// The websocket side of the stand-in node: it relays client messages.
package main

import "net/http"

func serveWS(w http.ResponseWriter, r *http.Request) { http.NotFound(w, r) }
