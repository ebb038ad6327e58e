#!/usr/bin/env python3
"""The build's resource step (run by Maven at generate-sources): tools/resources.py BASEDIR BUILDDIR

1. Unpacks each AAR that Maven copied to BUILDDIR/aars: its classes go on the class path (BUILDDIR/classes),
   its res/ to aapt.
2. Compiles src/main/res with the AARs' resources, against Debian's framework-res.apk, with Debian's aapt
   (Android 10's), into BUILDDIR/resources.ap_, the file that Robolectric reads in its default (binary) mode.
   The committed R.java files keep their ids: every (type, name) they give that the resources define is
   declared in a generated public.xml, so aapt gives it that id.
3. Writes the R classes of the libraries (BUILDDIR/generated-sources/r) and Robolectric's test_config.properties.
"""
import os, re, shutil, struct, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, build = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
aar_dir, unpacked, classes = (os.path.join(build, d) for d in ('aars', 'aar', 'classes'))
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith('.aar'):
        continue
    aar, out = os.path.join(aar_dir, name), os.path.join(unpacked, name[:-4])
    if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + [os.path.join(out, 'libs', j) for j in
                                                      (os.listdir(os.path.join(out, 'libs')) if os.path.isdir(os.path.join(out, 'libs')) else [])]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
                    # kotlinc finds a library's top-level functions through its .kotlin_module, one per AAR
                    for n in z.namelist():
                        if n.startswith('META-INF/') and n.endswith('.kotlin_module'):
                            os.makedirs(os.path.join(classes, 'META-INF'), exist_ok=True)
                            with open(os.path.join(classes, 'META-INF', name[:-4] + '-' + os.path.basename(n)), 'wb') as f:
                                f.write(z.read(n))
        # What Android 10's aapt can't read: attributes it doesn't know, attributes named twice in one styleable,
        # <id> tags, dimensions without a unit, ids used before they are defined.
        for root, _, files in os.walk(os.path.join(out, 'res')):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('layout'):
                    path = os.path.join(root, f)  # ids named before the view that defines them
                    text = open(path, encoding='utf-8').read()
                    if '"@id/' in text:
                        open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    path = os.path.join(root, f)
                    text = open(path, encoding='utf-8').read()
                    # android:lStar (Android 12) stands as a local attribute, so that R.styleable keeps its name
                    fixed = re.sub(r'\s*<item name="android:lStar"[^>]*?>[^<]*</item>', '', text)
                    fixed = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', fixed)
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', fixed)
                    fixed = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', fixed)
                    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', fixed)
                    def dedupe(m):
                        seen = set()
                        def one(a):
                            if a.group(1) in seen:
                                return ''
                            seen.add(a.group(1))
                            return a.group(0)
                        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', one, m.group(0))
                    fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, fixed, flags=re.S)
                    if fixed != text:
                        open(path, 'w', encoding='utf-8').write(fixed)
    res = os.path.join(out, 'res')
    for qualified in os.listdir(res) if os.path.isdir(res) else []:
        if re.search(r'-v(3[1-9]|[4-9]\d)\b', qualified):  # for Android 12 and later: Android 10's aapt can't read them
            shutil.rmtree(os.path.join(res, qualified))
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

# The ids the committed R.java files give: (type, name) -> id
committed, r_packages = {}, set()
java = os.path.join(src, 'java')
for root, _, files in os.walk(java):
    if 'R.java' in files:
        cls = None
        for line in open(os.path.join(root, 'R.java'), encoding='utf-8'):
            m = re.match(r'\s*package ([\w.]+);', line) or re.search(r'class (\w+)', line)
            if m and line.lstrip().startswith('package'):
                r_packages.add(m.group(1))
            elif m:
                cls = m.group(1)
            elif cls not in (None, 'styleable'):
                m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+)\s*;', line)
                if m:
                    committed.setdefault((cls, m.group(1)), int(m.group(2), 0) & 0xffffffff)

# aapt1 wants attr as the first type (0x7f01....), the committed ids have anim, animator, array before it:
# aapt builds with these four type bytes turned round, and TYPES turns them back in what it wrote.
TYPES = {0x01: 0x04, 0x02: 0x01, 0x03: 0x02, 0x04: 0x03}  # aapt's type byte -> the committed one
AAPT = {v: k for k, v in TYPES.items()}


def to_aapt(value):
    t = (value >> 16) & 0xff
    return (value & 0xff00ffff) | (AAPT.get(t, t) << 16)


# The manifest merged with the AARs' own (their providers, services, receivers and meta-data), as Android's
# build merges them: aapt and Robolectric read the merged one.
app_manifest = os.path.join(src, 'AndroidManifest.xml')
merged = open(app_manifest, encoding='utf-8').read()
app_package = re.search(r'package="([^"]+)"', merged).group(1)
ANDROID = '{http://schemas.android.com/apk/res/android}'
ET.register_namespace('android', ANDROID[1:-1])
names = set(re.findall(r'android:name="([^"]+)"', merged))
added = {}  # name -> element; an element that several AARs declare gets the meta-data of each
for name in sorted(os.listdir(unpacked)) if os.path.isdir(unpacked) else []:
    lib = os.path.join(unpacked, name, 'AndroidManifest.xml')
    if not os.path.exists(lib):
        continue
    root = ET.fromstring(open(lib, encoding='utf-8').read().replace('${applicationId}', app_package))
    application = root.find('application')
    for element in root.findall('uses-permission') + (list(application) if application is not None else []):
        for e in element.iter():
            for attr in [a for a in e.attrib if a.startswith('{http://schemas.android.com/tools}')]:
                del e.attrib[attr]
        key = element.get(ANDROID + 'name')
        if key in added:
            added[key].extend(element.findall('meta-data'))
        elif key and key not in names:
            names.add(key)
            added[key] = element
permissions = [e for e in added.values() if e.tag == 'uses-permission']
components = [e for e in added.values() if e.tag != 'uses-permission']
text = lambda elements: ''.join('\n    ' + ET.tostring(e, encoding='unicode') for e in elements)
merged = merged.replace('</application>', text(components) + '\n    </application>', 1)
merged = re.sub(r'(\s*<application\b)', lambda m: text(permissions) + m.group(1), merged, count=1)
manifest = os.path.join(build, 'AndroidManifest.xml')
with open(manifest, 'w', encoding='utf-8') as f:
    f.write(merged)
app_res = os.path.join(src, 'res')
# Project packages whose R the committed files leave out, made as the libraries' are
extra = [p for p in packages + ['com.zalnevan.widgets', 'com.zalnevan.advisorycurrencyview', 'com.zalnevan.biographyview', 'com.zalnevan.zatca'] if p not in r_packages]
# aapt1 knows no navigation type: the graphs are compiled as "transition" (a name as long) and renamed in the table
RENAMED = {'navigation': 'transition'}
STAGED = {v: k for k, v in RENAMED.items()}  # the staged type name -> the real one
if os.path.isdir(os.path.join(app_res, 'navigation')):
    staged = os.path.join(build, 'aapt', 'res')
    shutil.rmtree(staged, ignore_errors=True)
    shutil.copytree(app_res, staged)
    os.rename(os.path.join(staged, 'navigation'), os.path.join(staged, 'transition'))
    app_res = staged


def aapt(extra_res, r_out, apk=None):
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-I', FRAMEWORK,
           '-J', r_out, '--output-text-symbols', r_out]
    for d in ([app_res] if os.path.isdir(app_res) else []) + extra_res + res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(src, 'assets')):
        cmd += ['-A', os.path.join(src, 'assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    if apk:
        cmd += ['-F', apk]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode:
        sys.exit('aapt failed:\n' + run.stdout + run.stderr)


# Pass 1: which resources stand; pass 2: with the committed ids fixed by public.xml.
tmp = os.path.join(build, 'aapt')
aapt([], os.path.join(tmp, 'pass1'), os.path.join(tmp, 'pass1.ap_'))
defined = {}  # (type, name as R spells it) -> name as the resources spell it
dump = subprocess.run(['aapt', 'dump', 'resources', os.path.join(tmp, 'pass1.ap_')], capture_output=True, text=True).stdout
for typ, name in re.findall(r'spec resource 0x\w+ [\w.]+:(\w+)/(\S+):', dump):
    defined[(STAGED.get(typ, typ), name.replace('.', '_'))] = name
public = os.path.join(tmp, 'public', 'values')
os.makedirs(public, exist_ok=True)
with open(os.path.join(public, 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    taken = set()
    for (typ, name), value in sorted(committed.items(), key=lambda kv: kv[1]):
        if (typ, name) in defined and value not in taken:
            taken.add(value)
            if typ == 'id':
                f.write(f'  <item type="id" name="{name}" />\n')
            f.write(f'  <public type="{RENAMED.get(typ, typ)}" name="{defined[(typ, name)]}" id="0x{to_aapt(value):08x}" />\n')
    f.write('</resources>\n')
apk = os.path.join(build, 'resources.ap_')
aapt([os.path.dirname(public)], os.path.join(tmp, 'pass2'), apk)


def remap(value):  # an id aapt gave -> the id the committed R.java files use
    if value >> 24 != 0x7f:
        return value
    t = (value >> 16) & 0xff
    return (value & 0xff00ffff) | (TYPES.get(t, t) << 16)


REFERENCES = (0x01, 0x02, 0x07, 0x08)  # Res_value types that hold an id


def remap_value(data, at):  # a Res_value (size, res0, dataType, data) at offset at
    if data[at + 3] in REFERENCES:
        struct.pack_into('<I', data, at + 4, remap(struct.unpack_from('<I', data, at + 4)[0]))


def remap_arsc(data):
    package = struct.unpack_from('<HHI', data, 0)[1]  # the table header's size
    at = package
    while at < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, at)
        if kind == 0x0200:  # a package: its type names are turned round as the type ids are
            type_strings = at + struct.unpack_from('<I', data, at + 268)[0]
            count = struct.unpack_from('<I', data, type_strings + 8)[0]
            offsets = [struct.unpack_from('<I', data, type_strings + 28 + 4 * i)[0] for i in range(count)]
            for i in range(count):
                struct.pack_into('<I', data, type_strings + 28 + 4 * (TYPES.get(i + 1, i + 1) - 1), offsets[i])
            pool = slice(type_strings, type_strings + struct.unpack_from('<I', data, type_strings + 4)[0])
            for typ, staged_as in RENAMED.items():
                for encoding in ('utf-16-le', 'utf-8'):
                    data[pool] = bytes(data[pool]).replace(staged_as.encode(encoding), typ.encode(encoding))
            chunk = at + header
            while chunk < at + size:
                ckind, cheader, csize = struct.unpack_from('<HHI', data, chunk)
                if ckind in (0x0201, 0x0202):
                    data[chunk + 8] = TYPES.get(data[chunk + 8], data[chunk + 8])
                if ckind == 0x0201:
                    entries, start = struct.unpack_from('<II', data, chunk + 12)
                    for i in range(entries):
                        offset = struct.unpack_from('<I', data, chunk + cheader + 4 * i)[0]
                        if offset == 0xffffffff:
                            continue
                        entry = chunk + start + offset
                        esize, flags = struct.unpack_from('<HH', data, entry)
                        if flags & 1:  # a map: parent, then (name, value) pairs
                            parent, pairs = struct.unpack_from('<II', data, entry + 8)
                            struct.pack_into('<I', data, entry + 8, remap(parent))
                            for j in range(pairs):
                                pair = entry + esize + 12 * j
                                struct.pack_into('<I', data, pair, remap(struct.unpack_from('<I', data, pair)[0]))
                                remap_value(data, pair + 4)
                        else:
                            remap_value(data, entry + esize)
                chunk += csize
        at += size
    return data


def remap_xml(data):
    at = struct.unpack_from('<HHI', data, 0)[1]
    while at < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, at)
        if kind == 0x0180:  # the attribute ids
            for i in range(at + header, at + size, 4):
                struct.pack_into('<I', data, i, remap(struct.unpack_from('<I', data, i)[0]))
        elif kind == 0x0102:  # an element: its attributes' values
            ext = at + header
            start, each, count = struct.unpack_from('<HHH', data, ext + 8)
            for i in range(count):
                remap_value(data, ext + start + each * i + 12)
        at += size
    return data


# aapt's type bytes turned back to the committed ones, in the table and in every compiled XML file
with zipfile.ZipFile(apk) as z:
    files = [(info, z.read(info)) for info in z.infolist()]
with zipfile.ZipFile(apk, 'w') as z:
    for info, data in files:
        if info.filename == 'resources.arsc':
            data = bytes(remap_arsc(bytearray(data)))
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = bytes(remap_xml(bytearray(data)))
        z.writestr(info, data)

# The libraries' R classes (the app's own are committed)
r_src = os.path.join(build, 'generated-sources', 'r')
shutil.rmtree(r_src, ignore_errors=True)
for root, _, files in os.walk(os.path.join(tmp, 'pass2')):
    for f in files:
        if f == 'R.java':
            rel = os.path.relpath(root, os.path.join(tmp, 'pass2'))
            if rel.replace(os.sep, '.') in extra:
                os.makedirs(os.path.join(r_src, rel), exist_ok=True)
                text = open(os.path.join(root, f), encoding='utf-8').read()
                text = re.sub(r'0x7f[0-9a-f]{6}', lambda m: f'0x{remap(int(m.group(0), 16)):08x}', text)
                open(os.path.join(r_src, rel, f), 'w', encoding='utf-8').write(text)

config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
            f'android_merged_assets={os.path.join(src, "assets")}\nandroid_custom_package=com.zalnevan.zalnevan\n')
