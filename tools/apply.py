#!/usr/bin/env python3
"""Write the fixpoint's lists into pom.xml: excludes for Java files left out, sourceDirs for Kotlin files kept."""
import re
import os
ROOT = os.environ.get("ROOT", os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
inc = [l for l in open(os.path.dirname(os.path.abspath(__file__)) + "/out/included.txt").read().split() if l]
exc = [l for l in open(os.path.dirname(os.path.abspath(__file__)) + "/out/excluded.txt").read().split() if l]
pom = open(f"{ROOT}/pom.xml").read()
def rel(p):
    for top in ("src/main/java/", "stubs/"):
        if p.startswith(top):
            return p[len(top):]
    return p
ex = "\n".join(f"                                <exclude>{rel(p)}</exclude>" for p in exc if p.endswith(".java"))
kt = "\n".join(f"                                <sourceDir>${{basedir}}/{p}</sourceDir>" for p in inc if p.endswith(".kt"))
pom = re.sub(r"(<!-- LEFT-OUT-BEGIN -->\n).*?(<!-- LEFT-OUT-END -->)", lambda m: m.group(1) + (ex + "\n" if ex else "") + m.group(2), pom, flags=re.S)
pom = re.sub(r"(<!-- KOTLIN-SOURCES-BEGIN -->\n).*?(<!-- KOTLIN-SOURCES-END -->)", lambda m: m.group(1) + (kt + "\n" if kt else "") + m.group(2), pom, flags=re.S)
open(f"{ROOT}/pom.xml", "w").write(pom)
print(len([p for p in exc if p.endswith('.java')]), "java left out;", len([p for p in inc if p.endswith('.kt')]), "kotlin in;", len([p for p in exc if p.endswith('.kt')]), "kotlin left out")
