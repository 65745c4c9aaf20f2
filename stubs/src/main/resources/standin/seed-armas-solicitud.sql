-- Seed data of the backend stand-in: arms requests.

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

-- Signing of the prosecutor certificate (30-304), second step of the flow of its request (30-300): the user who
-- prepared the certificate uploads it signed; the request's person (the administrator) gets it by mail (address type
-- 3, template 67)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 304, 1, 'FIRMAR CERTIFICADO FISCALIA', 'pages/armas/firmarDocumentoFiscalia.xhtml', 'N'),
  ('30', 305, 1, 'FIRMAR DOCUMENTO', 'pages/armas/firmarDocumento.xhtml', 'N');
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES (1602, '30', 300, 1, 2, 'FIRMAR CERTIFICADO FISCALIA', '30', 304, 1,
  NULL, 'csolicitud');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, addresstypecatalog, addresstypecatalogcode,
  principal) VALUES (2, 16401, TIMESTAMP '2999-12-31 00:00:00', 'admin@localhost', '3', 'ADDRESSTYPE', 'N');
MERGE INTO TgeneMessageTemplates (pk, description) KEY (pk) VALUES (67, 'CERTIFICADO DE FISCALIA FIRMADO');
MERGE INTO TgeneMessageTemplatesDesc (code, languagecode, template) KEY (code, languagecode) VALUES
  (67, 'ES', 'Se adjunta el certificado firmado electronicamente.');

-- Signing of a document (30-305) from the inbox: two open tasks of the administrator, the enabling document of a
-- request and the plan of inspections of centre RP01, each with the path of its generated document
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES (1603, '30', 305, 1, 1, 'FIRMAR DOCUMENTO', '30', 305, 1, NULL,
  'csolicitud,cplanificacion,creporte,numerotransaccion,xpath');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('S11SOL1', 'S11-SOL-1', 1201, 'RP01', CURRENT_DATE - 3, 1, 'APB');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, estadotramite, estadotramitecodigo) VALUES
  ('S11SOL1', 1, 'S11-TRA-1', 'APB', 'ESTADOTRAMITE');
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, centrocontrol, estado, estadocode, fechaemision,
  fechaexpiracion, personcode, ctramite, csolicitud, xpath) VALUES
  (16401, 'S11-DH-1', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 1, CURRENT_DATE + 730, 1201, 1, 'S11SOL1',
  'cm:Documentos/cm:DocumentoHabilitante/cm:S11SOL1/cm:DH-S11SOL1.pdf');
INSERT INTO TarmPlanificacionInspeccion (pk, anno, aprobada, ccentrocontrol, descripcion, fechageneracion, xpath)
  VALUES (16401, YEAR(CURRENT_DATE) - 2, 'Y', 'RP01', 'PLAN S11 DE INSPECCIONES', CURRENT_DATE,
  'cm:Planificacion/cm:RP01/cm:PLAN-16401.pdf');
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16401', '30', 305, 1), ('16402', '30', 305, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16401, '16401', 1, 'FIRMAR DOCUMENTO', '30', 305, 1, 'admin', 'Reserved', 'csolicitud=S11SOL1', CURRENT_TIMESTAMP),
  (16402, '16402', 1, 'FIRMAR DOCUMENTO', '30', 305, 1, 'admin', 'Reserved', 'cplanificacion=16401', CURRENT_TIMESTAMP);

-- Annulment of permits with a support document (30-306) and the documents of a person or a request kept in the
-- repository (30-307): permits of two persons (seed-customer.sql), one of them expired, and a prosecutor certificate
-- whose two documents the repository holds (standin/alfresco)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 306, 1, 'ANULAR PERMISOS Y AUTORIZACIONES', 'pages/armas/permisosAutorizacionesAnular.xhtml', 'N'),
  ('30', 307, 1, 'CONSULTA DE DOCUMENTOS', 'pages/armas/consultaAlfresco.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 306, 1, 306), (1, 8, '30', 307, 1, 307);
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, codigoarma, centrocontrol, estado, estadocode,
  fechaemision, fechaexpiracion, personcode, ctramite) VALUES
  (16402, 'S11-ANDRADE-01', 'S11ARMA1', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 40, CURRENT_DATE + 300, 1201, 1),
  (16403, 'S11-BRAVO-01', 'S11ARMA2', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 50, CURRENT_DATE + 200, 1202, 2),
  (16404, 'S11-BRAVO-02', 'S11ARMA3', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 400, CURRENT_DATE - 5, 1202, 1);
INSERT INTO TarmCertificadoFiscalia (pk, nrsolicitud, nroficiofiscalia, nombresolicitante, fcreacion, personcode,
  xpath, xpathSolicitudArma) VALUES (16401, 'S11-CF-1', 'OF-S11-1', 'FISCALIA S11', CURRENT_DATE - 2, 2,
  'cm:Certificados/cm:S11-CF-1/cm:Certificado_01.pdf', 'cm:Certificados/cm:S11-CF-1/cm:CERTS11-CF-1.pdf');
