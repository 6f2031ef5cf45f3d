#!/usr/bin/env python3
"""Compile checker for the incremental build (Java 17, kotlinc from ~/.m2 and aapt2 needed; run `mvn compile` once so
the jars are in ~/.m2).

  build.py check [FILE_OR_TSV ...]   one Kotlin fixpoint + one javac pass over everything; prints the
                                     errors of the named files (or of all files), grouped per file.
  build.py fixpoint                  full fixpoint: drop files with errors until the rest compiles;
                                     writes tools/out/included.txt, excluded.txt and why.json
Env: ROOT (default: the checkout this file is in)
"""
import os, re, subprocess, sys, tempfile, shutil

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.environ.get("ROOT", os.path.dirname(HERE))
DEV = HERE
M2 = os.path.expanduser("~/.m2/repository")


def jar(group, artifact, version):
    return f"{M2}/{group.replace('.', '/')}/{artifact}/{version}/{artifact}-{version}.jar"


def wechat_classes():
    """classes.jar of the WeChat SDK AAR, unzipped once under tools/out."""
    out = f"{DEV}/out/wechat-classes.jar"
    if not os.path.exists(out):
        import zipfile
        os.makedirs(f"{DEV}/out", exist_ok=True)
        aar = f"{M2}/com/tencent/mm/opensdk/wechat-sdk-android/6.8.34/wechat-sdk-android-6.8.34.aar"
        with zipfile.ZipFile(aar) as z, open(out, "wb") as fh:
            fh.write(z.read("classes.jar"))
    return out


K = "2.2.10"
CP = ":".join([jar("org.robolectric", "android-all", "15-robolectric-14663667-2"),
               jar("org.jetbrains.kotlin", "kotlin-stdlib", K), wechat_classes()])
KC = ":".join([jar("org.jetbrains.kotlin", a, K) for a in
               ("kotlin-compiler-embeddable", "kotlin-stdlib", "kotlin-script-runtime", "kotlin-daemon-embeddable")]
              + [jar("org.jetbrains.intellij.deps", "trove4j", "1.0.20200330"), jar("org.jetbrains", "annotations", "13.0"),
                 jar("org.jetbrains.kotlinx", "kotlinx-coroutines-core-jvm", "1.8.0")])
ERR = re.compile(r"^(?:e: (?:file://)?)?(/?[^\s:]+\.(?:java|kt))(?::(\d+))?(?::\d+)?:? (?:error: )?(.*)$")


def sources():
    out = []
    for top in ("src/main/java", "stubs"):
        d = os.path.join(ROOT, top)
        for dp, _, fs in os.walk(d):
            for f in fs:
                if f.endswith((".java", ".kt")):
                    out.append(os.path.relpath(os.path.join(dp, f), ROOT))
    return sorted(out)


def gen_r(tmp):
    """R.java via aapt2 when res/ and the manifest exist."""
    man = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    if not os.path.exists(man):
        return []
    gen = os.path.join(tmp, "gen")
    os.makedirs(gen, exist_ok=True)
    zipf = os.path.join(tmp, "res.zip")
    r = subprocess.run(["aapt2", "compile", "--dir", os.path.join(ROOT, "src/main/res"), "-o", zipf],
                       capture_output=True, text=True)
    if r.returncode == 0:
        cmd = ["aapt2", "link", "--warn-manifest-validation", "-o", os.path.join(tmp, "res.ap_"), "-I",
               "/usr/share/android-framework-res/framework-res.apk", "--manifest", man, "--java", gen, zipf]
        if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
            cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
        r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        print("AAPT2 FAILED:\n" + (r.stdout + r.stderr)[-3000:])
        return []
    return [os.path.join(dp, f) for dp, _, fs in os.walk(gen) for f in fs if f.endswith(".java")]


def parse(log):
    errs = {}
    lines = log.splitlines()
    for i, l in enumerate(lines):
        m = ERR.match(l)
        if not m:
            continue
        f = m.group(1)
        if f.startswith(ROOT + "/"):
            f = f[len(ROOT) + 1:]
        if not l.startswith("e: ") and "error:" not in l:
            continue
        extra = ""
        if i + 2 < len(lines) and "symbol:" in lines[i + 2]:
            extra = " [" + lines[i + 2].strip() + "]"
        elif i + 3 < len(lines) and "symbol:" in lines[i + 3]:
            extra = " [" + lines[i + 3].strip() + "]"
        errs.setdefault(f, []).append(f"{m.group(2) or '?'}: {m.group(3)}{extra}")
    return errs


def kotlinc(kts, javas, out, rjava):
    if not kts:
        return {}
    shutil.rmtree(out, ignore_errors=True)
    kts = [k for k in kts if os.path.exists(os.path.join(ROOT, k))]
    javas = [j for j in javas if os.path.exists(os.path.join(ROOT, j))]
    args = ["java", "-Xmx3g", "-cp", KC, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect",
            "-nowarn", "-jvm-target", "17", "-module-name", "app_online", "-cp", CP, "-d", out] + kts + javas + rjava
    r = subprocess.run(args, capture_output=True, text=True, cwd=ROOT)
    return parse(r.stdout + r.stderr) if r.returncode else {}


def javac(javas, out, ktout, rjava):
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out, exist_ok=True)
    lst = os.path.join(os.path.dirname(out), "javac.txt")
    javas = [j for j in javas if os.path.exists(os.path.join(ROOT, j))]
    with open(lst, "w") as fh:
        fh.write("\n".join(javas + rjava))
    args = ["javac", "-J-Xmx3g", "-nowarn", "-Xmaxerrs", "1000000", "-proc:none", "-encoding", "UTF-8",
            "-XDshould-stop.ifError=FLOW", "-d", out, "-cp", CP + ":" + ktout, "@" + lst]
    r = subprocess.run(args, capture_output=True, text=True, cwd=ROOT)
    e = parse(r.stdout + r.stderr) if r.returncode else {}
    if r.returncode and not e:
        print("JAVAC FAILED WITHOUT FILE ERRORS:\n" + (r.stdout + r.stderr)[-4000:])
        e = {"?javac": [(r.stdout + r.stderr)[-300:]]}
    return e


def kotlin_fix(kts, javas, ktout, rjava, first_errs=None):
    kts = list(kts)
    allerr = {}
    while kts:
        e = kotlinc(kts, javas, ktout, rjava)
        if not e:
            break
        bad = [k for k in kts if k in e]
        allerr.update({k: e[k] for k in bad})
        if not bad:  # errors in java files only (kotlinc reports some): drop nothing, give up
            allerr.update(e)
            break
        kts = [k for k in kts if k not in bad]
    return kts, allerr


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else "check"
    tmp = tempfile.mkdtemp(prefix="chk", dir="/tmp")
    rjava = gen_r(tmp)
    srcs = sources()
    kts = [s for s in srcs if s.endswith(".kt")]
    javas = [s for s in srcs if s.endswith(".java")]
    ktout, jout = os.path.join(tmp, "kt"), os.path.join(tmp, "classes")
    if mode == "check":
        want = set()
        for a in sys.argv[2:]:
            if a.endswith(".tsv"):
                for l in open(a):
                    p = l.rstrip("\n").split("\t")
                    if p[0] == "file":
                        want.add(p[1])
            else:
                want.add(os.path.relpath(os.path.abspath(a), ROOT))
        okk, kerr = kotlin_fix(kts, javas, ktout, rjava)
        jerr = javac(javas, jout, ktout if okk else "", rjava)
        errs = {**kerr, **jerr}
        files = sorted(f for f in errs if not want or f in want)
        n = 0
        for f in files:
            print(f"== {f} ({len(errs[f])})")
            for e in errs[f][:int(os.environ.get("MAXERR", "40"))]:
                print("   " + e)
            n += len(errs[f])
        ok = [f for f in (want or set(srcs)) if f not in errs]
        print(f"-- {len(files)} files with {n} errors; {len(ok)} of {len(want or srcs)} named files clean "
              f"(kotlin compiled: {len(okk)}/{len(kts)})")
    else:
        J, K = list(javas), list(kts)
        why = {}
        it = 0
        while True:
            it += 1
            K, kerr = kotlin_fix(K, J, ktout, rjava)
            jerr = javac(J, jout, ktout if K else "", rjava)
            bad = [j for j in J if j in jerr]
            for f, e in list(kerr.items()) + [(b, jerr[b]) for b in bad]:
                why.setdefault(f, e)
            print(f"iter {it}: kotlin {len(K)}, java {len(J)}, java errors in {len(bad)}", flush=True)
            if not bad:
                break
            J = [j for j in J if j not in bad]
        os.makedirs(f"{DEV}/out", exist_ok=True)
        inc = sorted(J + K)
        exc = sorted(set(srcs) - set(inc))
        open(f"{DEV}/out/included.txt", "w").write("\n".join(inc) + "\n")
        open(f"{DEV}/out/excluded.txt", "w").write("\n".join(exc) + "\n")
        import json
        json.dump({f: why.get(f, []) for f in exc}, open(f"{DEV}/out/why.json", "w"), ensure_ascii=False, indent=0)
        print(f"included {len(inc)}, excluded {len(exc)}")
    shutil.rmtree(tmp, ignore_errors=True)


if __name__ == "__main__":
    main()
