#!/usr/bin/env python3
"""STAND-IN CATALOGUE SERVER, NOT THE REAL JPL OR MPC SERVICE.

It serves, over plain HTTP on 127.0.0.1 only, a few real bodies in each of the element-file
formats that the program's catalogue parsers read, at the same paths as the real files:

    /dat/ELEMENTS.COMET, /dat/ELEMENTS.NUMBR, /dat/ELEMENTS.UNNUM            (JPL layouts)
    /iau/Ephemerides/Comets/Soft07Cmt.txt, .../CritList/Soft07CritList.txt,
    .../Distant/Soft07Distant.txt, .../Unusual/Soft07Unusual.txt,
    .../Bright/2018/Soft07Bright.txt                                        (MPC layouts)

The element values are rounded and approximate (the mean anomalies are not current): a stand-in,
not a catalogue. Start it with

    python3 stubs/catalog-server/serve.py [port]         (port 8765 by default)

and start the program with -Dsyvidor.catalogServer=http://127.0.0.1:8765 so that its
catalogue downloads come here instead of the real addresses. Python 3 standard library only.
"""
import functools
import http.server
import os
import sys

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


class Handler(http.server.SimpleHTTPRequestHandler):
    # SimpleHTTPRequestHandler sends Content-Length for files, which the program's loader needs.
    def guess_type(self, path):
        return "text/plain"


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    handler = functools.partial(Handler, directory=DATA)
    with http.server.ThreadingHTTPServer(("127.0.0.1", port), handler) as server:
        print("stand-in catalogue server on http://127.0.0.1:%d/ serving %s" % (port, DATA), flush=True)
        server.serve_forever()


if __name__ == "__main__":
    main()
