#!/usr/bin/env python3
"""Prepares what the Maven build needs and Maven can't fetch by itself.

- Debian's aapt and framework-res (R and the resource package come from them; tools/resources.py).
- The Android libraries of tools/libraries.txt, each fetched alone (their POMs
  don't resolve together under Maven): an AAR's classes.jar is installed in the
  local Maven repository as local.android:<group>.<artifact>, a plain jar is
  named by its own coordinates, and the POM local.android:libs:1 lists them all.
- Each AAR's res/, R.txt and manifest under lib/, for the resource step.
Run it from the project's root before `mvn`; it does nothing twice.
"""
import os
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIB = os.path.join(ROOT, "lib")
M2 = os.path.expanduser("~/.m2/repository")
LOCAL = os.path.join(M2, "local", "android")


def libraries():
    with open(os.path.join(ROOT, "tools", "libraries.txt")) as f:
        return [line.split() for line in f if line.strip() and not line.startswith("#")]


def install_aapt():
    if shutil.which("aapt") and os.path.exists("/usr/share/android-framework-res/framework-res.apk"):
        return
    subprocess.run(["apt-get", "update", "-qq"], check=True)
    subprocess.run(["apt-get", "install", "-y", "-qq", "aapt", "android-framework-res"], check=True)


def fetch(libs):
    work = os.path.join(LIB, "fetch")
    os.makedirs(work, exist_ok=True)
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>\n"
        for (g, a, v), t in ((c.split(":"), t) for c, t in libs))
    with open(os.path.join(work, "pom.xml"), "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local.android</groupId><artifactId>fetch</artifactId><version>1</version>'
                f'<packaging>pom</packaging><dependencies>\n{deps}</dependencies></project>\n')
    subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(work, "pom.xml"), "dependency:resolve"], check=True)


def artifact_path(group, artifact, version, ext):
    return os.path.join(M2, *group.split("."), artifact, version, f"{artifact}-{version}.{ext}")


def install(group, artifact, version, jar):
    folder = os.path.join(LOCAL, f"{group}.{artifact}", version)
    os.makedirs(folder, exist_ok=True)
    shutil.copyfile(jar, os.path.join(folder, f"{group}.{artifact}-{version}.jar"))
    write_pom(folder, f"{group}.{artifact}", version, "jar", "")


def write_pom(folder, artifact, version, packaging, body):
    with open(os.path.join(folder, f"{artifact}-{version}.pom"), "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f'<groupId>local.android</groupId><artifactId>{artifact}</artifactId><version>{version}</version>'
                f'<packaging>{packaging}</packaging>{body}</project>\n')


def unpack(libs):
    deps = []
    for coords, kind in libs:
        group, artifact, version = coords.split(":")
        if kind != "aar":
            deps.append((group, artifact, version, True))
            continue
        name = f"{group}.{artifact}"
        target = os.path.join(LIB, "aar", name)
        shutil.rmtree(target, ignore_errors=True)
        with zipfile.ZipFile(artifact_path(group, artifact, version, "aar")) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or entry in ("R.txt", "AndroidManifest.xml") \
                        or entry.startswith("res/") or (entry.startswith("libs/") and entry.endswith(".jar")):
                    aar.extract(entry, target)
        jars = [os.path.join(target, "classes.jar")]
        jars += [os.path.join(target, "libs", j) for j in sorted(os.listdir(os.path.join(target, "libs")))] \
            if os.path.isdir(os.path.join(target, "libs")) else []
        for i, jar in enumerate(jars):
            if os.path.exists(jar):
                part = artifact if i == 0 else f"{artifact}-libs{i}"
                install(group, part, version, jar)
                deps.append((group, part, version, False))
    body = "".join(
        f"<dependency><groupId>{g if real else 'local.android'}</groupId>"
        f"<artifactId>{a if real else g + '.' + a}</artifactId><version>{v}</version>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        "</dependency>\n"
        for g, a, v, real in deps)
    folder = os.path.join(LOCAL, "libs", "1")
    os.makedirs(folder, exist_ok=True)
    write_pom(folder, "libs", "1", "pom", f"<dependencies>\n{body}</dependencies>")


def main():
    libs = libraries()
    stamp = os.path.join(LIB, "stamp")
    with open(os.path.join(ROOT, "tools", "libraries.txt")) as f:
        wanted = f.read()
    if os.path.exists(stamp) and open(stamp).read() == wanted \
            and os.path.exists(os.path.join(LOCAL, "libs", "1", "libs-1.pom")):
        install_aapt()
        return
    install_aapt()
    fetch(libs)
    unpack(libs)
    with open(stamp, "w") as f:
        f.write(wanted)


if __name__ == "__main__":
    sys.exit(main())
