#!/usr/bin/env python3
"""Resource step of the build: Debian's aapt turns src/main/res and the Android libraries'
res (lib/aar, from tools/setup.py) into R classes and the one resource package that
Robolectric loads.

R exists in every package the code takes R from (import lines, qualified uses, and
files that use R of their own package) and in each library's package, so all of them
share one id set.
Usage: resources.py <target dir>
"""
import os
import re
import shutil
import subprocess
import struct
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ANDROID_ALL = os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/"
                             "android-all-15-robolectric-14663667-2.jar")
LIBRARIES = os.path.join(ROOT, "lib", "aar")
# Libraries whose res wins over the others' where names meet (a library over what it builds on).
FIRST = ["com.google.android.material.material", "androidx.appcompat.appcompat", "androidx.core.core"]
SOURCES = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")]
KINDS = "string|id|drawable|layout|color|style|dimen|attr|raw|font|menu|plurals|array|integer|bool|anim|styleable|xml|mipmap"


def r_packages(main_package):
    found = set()
    for top in SOURCES:
        for folder, _, files in os.walk(top):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                text = open(os.path.join(folder, name), encoding="utf-8").read()
                found.update(re.findall(r"^import ([\w.]+)\.R$", text, re.M))
                found.update(re.findall(rf"(?<![\w.])((?:[a-z]\w*\.)+)R\.(?:{KINDS})\b", text))
                if re.search(rf"(?<![\w.])R\.(?:{KINDS})\b", text) and not re.search(r"^import [\w.]+\.R$", text, re.M):
                    package = re.search(r"^package ([\w.]+)", text, re.M)
                    if package:
                        found.add(package.group(1))
    found = {p.rstrip(".") for p in found} - {"android", main_package}
    return sorted(found)


def framework(target):
    """The API-35 framework table of Robolectric's android-all, rewritten in the entry layout aapt v1
    reads (32-bit entry offsets, no compact entries), so library res may use API-31+ attributes
    and colours (android:lStar, system_*) with the ids the run time has."""
    apk = os.path.join(target, "framework-res.apk")
    if not os.path.exists(apk):
        with zipfile.ZipFile(ANDROID_ALL) as jar:
            table, manifest = jar.read("resources.arsc"), jar.read("AndroidManifest.xml")
        with zipfile.ZipFile(apk, "w", zipfile.ZIP_STORED) as out:
            out.writestr("AndroidManifest.xml", manifest)
            out.writestr("resources.arsc", rebuild(table, (0x1, 0x200), package_chunk))
    return apk


def chunks(data, start):
    while start < len(data):
        size, = struct.unpack_from("<I", data, start + 4)
        yield struct.unpack_from("<H", data, start)[0], data[start:start + size]
        start += size


def rebuild(chunk, keep, convert):
    header, = struct.unpack_from("<H", chunk, 2)
    body = b"".join(convert(kind, sub) for kind, sub in chunks(chunk, header) if kind in keep)
    return chunk[:4] + struct.pack("<I", header + len(body)) + chunk[8:header] + body


def package_chunk(kind, chunk):
    if kind != 0x200:
        return chunk
    return rebuild(chunk, (0x1, 0x201, 0x202), lambda kind, sub: type_chunk(sub) if kind == 0x201 else sub)


def type_chunk(chunk):
    header, = struct.unpack_from("<H", chunk, 2)
    flags, (count, start) = chunk[9], struct.unpack_from("<II", chunk, 12)
    body = chunk[start:]
    if flags & 1:  # sparse: (index, offset / 4) pairs
        pairs = [struct.unpack_from("<HH", chunk, header + 4 * i) for i in range(count)]
        offsets = [o * 4 for _, o in pairs]
    elif flags & 2:  # 16-bit offsets / 4
        offsets = [None if o == 0xFFFF else o * 4 for o in struct.unpack_from(f"<{count}H", chunk, header)]
    else:
        offsets = [None if o == 0xFFFFFFFF else o for o in struct.unpack_from(f"<{count}I", chunk, header)]
    data, moved = bytearray(), {}
    for o in offsets:
        if o is not None and o not in moved:
            moved[o] = len(data)
            data += entry(body, o)
    if flags & 1:
        table = b"".join(struct.pack("<HH", i, moved[o] // 4) for (i, _), o in zip(pairs, offsets))
    else:
        table = b"".join(struct.pack("<I", 0xFFFFFFFF if o is None else moved[o]) for o in offsets)
    return (chunk[:4] + struct.pack("<I", header + len(table) + len(data)) + chunk[8:9] + bytes([flags & 1])
            + chunk[10:16] + struct.pack("<I", header + len(table)) + chunk[20:header] + table + bytes(data))


def entry(body, o):
    size, flags = struct.unpack_from("<HH", body, o)
    if flags & 8:  # compact: key, value type and data in 8 bytes
        data, = struct.unpack_from("<I", body, o + 4)
        return struct.pack("<HHIHBBI", 8, flags & 0xF7, size, 8, 0, flags >> 8, data)
    return body[o:o + size + (struct.unpack_from("<I", body, o + 12)[0] * 12 if flags & 1 else 8)]


def library_res(target):
    """Copies of the AARs' res/ with what aapt v1 rejects rewritten; returns their folders and the
    AARs' packages, for which R is generated as well."""
    names = FIRST + sorted(set(os.listdir(LIBRARIES)) - set(FIRST))
    macros = {}
    for name in names:
        values = os.path.join(LIBRARIES, name, "res", "values", "values.xml")
        if os.path.exists(values):
            macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(values).read()))
    folders, packages = [], []
    for name in names:
        res, symbols = os.path.join(LIBRARIES, name, "res"), os.path.join(LIBRARIES, name, "R.txt")
        if os.path.exists(symbols) and os.path.getsize(symbols):  # the library's code reads its R
            manifest = open(os.path.join(LIBRARIES, name, "AndroidManifest.xml")).read()
            packages.append(re.search(r'package="([\w.]+)"', manifest).group(1))
        if not os.path.isdir(res):
            continue
        copy = os.path.join(target, "library-res", name)
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res, copy)
        folders.append(copy)
        for folder, _, files in os.walk(copy):
            for file in files:
                if file.endswith(".xml"):
                    path = os.path.join(folder, file)
                    text = patch(open(path, encoding="utf-8").read(), macros)
                    if not os.path.basename(folder).startswith("values"):  # ids used before their @+id
                        text = text.replace('"@id/', '"@+id/')
                    open(path, "w", encoding="utf-8").write(text)
    return folders, packages


def patch(text, macros):
    text = re.sub(r"\s*<macro name=.*?</macro>", "", text)
    text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<id name="(\w+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # android: attributes get no format of their own in a styleable
    return re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)


def main(target):
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    main_package = re.search(r'package="([\w.]+)"', open(manifest).read()).group(1)
    gen = os.path.join(target, "generated-sources", "r")
    out = os.path.join(target, "generated-test-resources", "android")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(out, "com", "android", "tools"), exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    folders, packages = library_res(target)
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
                    "-S", os.path.join(ROOT, "src", "main", "res")] + [a for f in folders for a in ("-S", f)]
                   + ["-I", framework(target), "-F", apk], check=True)
    # One R in full; every other package's R reaches the same fields through subclasses.
    main_r = os.path.join(gen, *main_package.split("."), "R.java")
    text = re.sub(r"\s*/\*.*?\*/", "", open(main_r).read(), flags=re.S)
    text = text.replace("public static final class", "public static class")
    open(main_r, "w").write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for package in sorted(set(r_packages(main_package) + packages) - {main_package}):
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n" + "".join(
                f"    public static final class {k} extends {main_package}.R.{k} {{}}\n" for k in kinds) + "}\n")
    with open(os.path.join(out, "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_custom_package={main_package}\n")


if __name__ == "__main__":
    main(sys.argv[1])
