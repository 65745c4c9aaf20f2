-- Seed data of the backend stand-in for issue 16: arms requests.

-- Transactions of the arms request screens and their menu: level 8 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 300, 1, 'SOLICITUD DE CERTIFICADO FISCALIA', 'pages/armas/solicitudCertificado.xhtml', 'Y'),
  ('30', 301, 1, 'CERTIFICADO FISCALIA', 'pages/armas/certificadoFiscalia.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 8, 8);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 8, 'ES',
  'SOLICITUDES DE ARMAS');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 300, 1, 1);

-- Flow of the prosecutor certificate, started by its request screen (30-300): the certificate task goes to the
-- user who asked it
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES (1601, '30', 300, 1, 1, 'CERTIFICADO FISCALIA', '30', 301, 1, NULL,
  'csolicitud');

-- The administrator works at control centre RP01 (seed-armas-reportes.sql), which the request screens read
UPDATE TsafeUserDetail SET ccentrocontrol = 'RP01' WHERE usercode = 'admin';

-- Permits of two persons (seed-customer.sql) for the permits screen, of the procedures of seed-armas-param.sql
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 302, 1, 'PERMISOS Y AUTORIZACIONES', 'pages/armas/permisosAutorizaciones.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 302, 1, 2);
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, centrocontrol, estado, estadocode, fechaemision,
  fechaexpiracion, personcode, ctramite) VALUES
  (1601, 'PA-ANDRADE-01', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 30, CURRENT_DATE + 700, 1201, 1),
  (1602, 'PA-ANDRADE-02', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 20, CURRENT_DATE + 340, 1201, 2),
  (1603, 'PA-BRAVO-01', 'RP01', 'SUS', 'ESTADODOCUMENTO', CURRENT_DATE - 10, CURRENT_DATE + 355, 1202, 1);

-- Agencies and branches: their screen and the type and state catalogs it reads
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 303, 1, 'AGENCIAS Y SUCURSALES', 'pages/armas/agenciaSucursal.xhtml', 'Y');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 303, 1, 3);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPOAGENCIA', 'TIPO DE AGENCIA'),
  ('ESTADOAGENCIA', 'ESTADO DE LA AGENCIA');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('AGE', 'TIPOAGENCIA', 'AGENCIA'), ('SUC', 'TIPOAGENCIA', 'SUCURSAL'), ('REG', 'ESTADOAGENCIA', 'REGISTRADA'),
  ('INA', 'ESTADOAGENCIA', 'INACTIVA');
