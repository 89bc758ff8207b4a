#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that every resource res/ holds keeps the id that
the given R classes (com.cymemex.eboxlibrary.R, com.example.qr_codescan.R) give it. Run from the project root
after adding resources: python3 tools/pin-ids.py"""
import glob, os, re

R_FILES = ['src/main/java/com/cymemex/eboxlibrary/R.java', 'src/main/java/com/example/qr_codescan/R.java']
RES = 'src/main/res'

def given_ids():
    ids = {}
    for path in R_FILES:
        text = open(path, encoding='utf-8').read()
        for block in re.finditer(r'static final class (\w+)\s*\{(.*?)\n\s*\}', text, re.S):
            kind, body = block.group(1), block.group(2)
            if kind == 'styleable':
                continue
            for name, value in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body):
                ids[(kind, name)] = int(value, 0)
            for name, value in re.findall(r'^\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body, re.M):
                ids[(kind, name)] = int(value, 0)
    return ids

declared_ids = set()  # ids that a values file already declares

def held():
    found = set()
    for path in glob.glob(RES + '/*/*'):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.basename(path).split('.')[0]
        if folder == 'values':
            if name in ('public', 'ids'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?name="[^"]+"[^>]*)>', text):
                res_name = re.search(r'name="([^"]+)"', attrs).group(1).replace('.', '_')
                type_attr = re.search(r'type="([^"]+)"', attrs)
                kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                        'item': type_attr.group(1) if type_attr else None}.get(tag, tag)
                if kind and kind not in ('enum', 'flag'):
                    found.add((kind, res_name))
                    if kind == 'id':
                        declared_ids.add(res_name)
        else:
            found.add((folder, name))
            if path.endswith('.xml'):
                for res_id in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                    found.add(('id', res_id))
    return found

ids, res = given_ids(), held()
pinned = sorted((k, n, ids[(k, n)]) for (k, n) in res if (k, n) in ids)
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin-ids.py: ids that the given R classes name -->\n<resources>\n')
    for kind, name, value in pinned:
        out.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, value))
    out.write('</resources>\n')
with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin-ids.py: the pinned ids -->\n<resources>\n')
    for kind, name, value in pinned:
        if kind == 'id' and name not in declared_ids:
            out.write('    <item type="id" name="%s" />\n' % name)
    out.write('</resources>\n')
print('pinned', len(pinned))
