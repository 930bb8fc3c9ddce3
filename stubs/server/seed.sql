-- Seed data of the stand-in server (stubs/server/server.py) for the fixed-asset app's HR sign-in
-- endpoint and asset SOAP web service: a few users, JJTs, assets and pick lists.

INSERT INTO jjt VALUES ('JOB000001-01', 'Site Alpha'), ('JOB000002-01', 'Site Beta'),
                       ('JOB000003-02', 'Site Gamma');

INSERT INTO users VALUES
  ('10001', 'pass1', 'Rina Requester', 'rina@example.com', '20001', '', '1', 'USER'),
  ('10002', 'pass1', 'Rudi Requester', 'rudi@example.com', '20001', '50001', '1', 'USER'),
  ('20001', 'pass2', 'Andi Approver', 'andi@example.com', '', '', '2', 'APPROVER'),
  ('30001', 'pass3', 'Tono Technician', 'tono@example.com', '20001', '', '3', 'TECH'),
  ('40001', 'pass4', 'Sari Receiver', 'sari@example.com', '50001', '', '1', 'USER'),
  ('50001', 'pass5', 'Budi Manager', 'budi@example.com', '', '', '2', 'APPROVER');

INSERT INTO user_jjt VALUES
  ('10001', 'JOB000001-01', 'multi'), ('10002', 'JOB000001-01', 'multi'), ('10002', 'JOB000003-02', 'multi'),
  ('20001', 'JOB000001-01', 'sub'), ('30001', 'JOB000001-01', 'multi'),
  ('40001', 'JOB000002-01', 'multi'), ('50001', 'JOB000002-01', 'sub');

INSERT INTO asset VALUES
  ('FA-0001', 'Generator 50 kVA', 'GENERATOR 50 KVA', 'Diesel', 'MACH', 'GEN', 'LOC-A', 'FLOC-A', 'JOB000001', '-01', 'D1-A', 'D2-A'),
  ('FA-0002', 'Welding Machine', 'WELDING MACHINE', 'Inverter 200A', 'MACH', 'WELD', 'LOC-A', 'FLOC-A', 'JOB000001', '-01', 'D1-A', 'D2-A'),
  ('FA-0003', 'Laptop ThinkPad', 'LAPTOP THINKPAD', 'Site office', 'IT', 'LAPTOP', 'LOC-A', 'FLOC-A', 'JOB000001', '-01', 'D1-A', 'D2-B'),
  ('FA-0004', 'Concrete Mixer', 'CONCRETE MIXER', '350 L', 'MACH', 'MIX', 'LOC-B', 'FLOC-B', 'JOB000002', '-01', 'D1-B', 'D2-A'),
  ('FA-0005', 'Survey Total Station', 'SURVEY TOTAL STATION', '', 'TOOL', 'SURVEY', 'LOC-B', 'FLOC-B', 'JOB000002', '-01', 'D1-B', 'D2-B'),
  ('FA-0006', 'Water Pump', 'WATER PUMP', '3 inch', 'MACH', 'PUMP', 'LOC-C', 'FLOC-C', 'JOB000003', '-02', 'D1-C', 'D2-A');

INSERT INTO master VALUES
  ('reasonPindah', '1', 'Project finished'), ('reasonPindah', '2', 'Needed at another site'),
  ('reasonPindah', '3', 'Repair'),
  ('pindahKe', '1', 'Warehouse'), ('pindahKe', '2', 'Another JJT'),
  ('gudang', 'GD01', 'Gudang Jakarta'), ('gudang', 'GD02', 'Gudang Surabaya'),
  ('kondisi', '1', 'Baik'), ('kondisi', '2', 'Rusak ringan'), ('kondisi', '3', 'Rusak berat'),
  ('locfix', '1', 'On site'), ('locfix', '2', 'Workshop'), ('locfix', '3', 'Vendor'),
  ('resultfix', '1', 'Repaired'), ('resultfix', '2', 'Needs replacement'), ('resultfix', '3', 'Cannot be repaired');

INSERT INTO app_version VALUES ('1.4', 'https://assets.example/apk/fixedasset-1.4.apk');
